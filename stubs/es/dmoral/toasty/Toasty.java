// Stand-in for the Toasty library (es.dmoral:toasty, not served): plain Toasts that show the text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain Toast.makeText toasts, unlike Toasty's, which add colour and an icon.
 */
public class Toasty {
    public static Toast info(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
