package au.com.valtevio.today.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class MemoryLeakUtil {

    /**
     * InputMethodManager keeps the last focused views of a window in private fields; a destroyed
     * activity stays reachable through them. Clears the ones that still point into this context.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field f = imm.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(imm);
                if (value instanceof View) {
                    if (((View) value).getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        continue;
                    }
                }
            } catch (Throwable t) {
                // field absent on this platform version
            }
        }
    }
}
