import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

/** Rewrites support-library AARs to AndroidX with the served jetifier-processor: Jetify IN_DIR OUT_DIR. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Config c = ConfigParser.INSTANCE.loadDefaultConfig();
        File[] aars = in.listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            File dest = new File(out, aar.getName());
            if (dest.exists() && dest.lastModified() >= aar.lastModified()) continue;
            // fallback: slider and verticalviewpager name KeyEventCompat, which has no AndroidX mapping
            Processor p = Processor.Companion.createProcessor3(c, false, false, true, true, false, null);
            p.transform2(Set.of(new FileMapping(aar, dest)), false, true);
            System.out.println("[jetify] " + aar.getName());
        }
    }
}
