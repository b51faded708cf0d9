/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty placeholder at
 * once, then loads the bitmap with Picasso on a background executor. Back on the TextView's UI
 * queue, it wraps the bitmap in a BitmapDrawable, passes it through transformationDrawable and
 * hands it to the placeholder. It then resets the text so the layout picks up the new size.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GlideImageGetter implements Html.ImageGetter {
    final TextView textView;
    final Resources resources;
    Context context;
    private float lineSpaceMultiplier;

    public GlideImageGetter(TextView textView, Resources resources) {
        this.textView = textView;
        this.resources = resources;
        this.context = textView.getContext();

    }

	@Override
	public Drawable getDrawable(String source) {
		final BitmapDrawablePlaceHolder result = new BitmapDrawablePlaceHolder();
        new CompatibleAsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Picasso's get() loads synchronously, which is why it runs in doInBackground;
                    // any load failure yields a null bitmap here.
                    return Picasso.with(context).load(source).get();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                try {
                    // Posting to the TextView runs the update on the UI thread that owns the view,
                    // after any pending layout work.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            setBitmapToTextView(bitmap, result);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }.executeAsyncTask(AsyncExecut.getAsyncExecut().getmExeCutorService(), (Void) null);
        return result;
	}

	private void setBitmapToTextView(Bitmap bitmap, final BitmapDrawablePlaceHolder result) {
        final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // Bounds take the drawable's intrinsic size, which BitmapDrawable scales to the density of
        // the given resources; the float casts leave the integer values unchanged.
        drawable.setBounds(0, 0, (int) ((float) drawable.getIntrinsicWidth()), (int) ((float) drawable.getIntrinsicHeight()));
        result.setDrawable(transformationDrawable(textView, drawable));
        // Setting the same text again makes the TextView measure its image spans again, so the
        // placeholder's new bounds take effect instead of the empty ones it had when first
        // returned.
        textView.setText(textView.getText());

    }

    /**
     * Hook for subclasses to resize or replace the drawable before it is shown; the default
     * returns it unchanged.
     */
    protected Drawable transformationDrawable(TextView textView, BitmapDrawable drawable) {
        return drawable;
    }
    static class BitmapDrawablePlaceHolder extends BitmapDrawable {
        protected Drawable drawable;
        @Override
        public void draw(final Canvas canvas) {
            // Until the image arrives the placeholder draws nothing.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // Copying the real drawable's bounds gives the placeholder the size the text layout
            // uses for the span.
            setBounds(drawable.getBounds());
        }
    }
}
