package au.com.valtevio.today.activity.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Shared by the life tests: reads the texts a screen shows and taps a shown text as a user would. */
public final class LifeUi {
    private LifeUi() {
    }

    /** A category's list as the life home opens it (tid + tname), settled until the stand-in's rows show. */
    public static Activity openList(int tid, String tname) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LifeListActivity.class)
                .putExtra("tid", tid).putExtra("tname", tname);
        Activity list = org.robolectric.Robolectric.buildActivity(LifeListActivity.class, intent).setup().get();
        au.com.valtevio.today.Start.settle(30);
        return list;
    }

    /** A row of the car rows' layout, laid out: its 年份/公里数/变速箱/排量 lines, which nothing fills, take no room. */
    public static void assertNoCarLines(View row) {
        org.junit.Assert.assertTrue(row.getHeight() > 0);
        for (int id : new int[] {au.com.valtevio.today.R.id.nian_fen, au.com.valtevio.today.R.id.gong_li_shu,
                au.com.valtevio.today.R.id.bian_su_xiang, au.com.valtevio.today.R.id.pai_liang}) {
            org.junit.Assert.assertEquals(0, row.findViewById(id).getHeight());
        }
    }

    /** All non-empty texts of shown TextViews under root, joined by " | ". */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the first shown view with this text, or its nearest clickable parent. */
    public static boolean click(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        for (View v : found) {
            View c = v;
            while (c != null && !c.hasOnClickListeners()) {
                c = c.getParent() instanceof View ? (View) c.getParent() : null;
            }
            if (c != null) {
                return c.performClick();
            }
        }
        return false;
    }

    /** The shown views with exactly this text. */
    public static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return found;
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** A file of the stand-in's CDN config (stubs/api-server/data/cdn), as the app downloads it at start. */
    public static org.json.JSONObject cdn(String name) throws Exception {
        return new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/api-server/data/cdn", name)), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The input (et_value) or value (tv_value) view of the publish form's row with this label. */
    public static View field(View form, String label, int id) {
        View row = withText(form, label).get(0);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Types into the publish form's input labelled so. */
    public static void type(View form, String label, String text) {
        ((android.widget.EditText) field(form, label, au.com.valtevio.today.R.id.et_value)).setText(text);
    }
}
