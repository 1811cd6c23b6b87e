// Stand-in for the image loader com.imageloader.ImageQuery, for this app's runs and tests: hands the download to Volley.
// Written from this app's callers (DayForecastAdapter, HourForecastAdapter), with only the members they use.
package com.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads an image from a URL into an ImageView through a shared Volley queue.
 */
public class ImageQuery {

    /** Made from the application context; made anew when that context changes (a new test). */
    private static RequestQueue queue;
    private static Context queueContext;

    private final Context context;
    private ImageView target;

    public ImageQuery(View view) {
        this.context = view.getContext().getApplicationContext();
    }

    public ImageQuery target(ImageView imageView) {
        this.target = imageView;
        return this;
    }

    /**
     * Only url, fileCache (Volley's disk cache), targetWidth (0: no limit) and fallbackId
     * (0: none) are applied; the callers pass no preset, animation or ratio.
     */
    public ImageQuery image(String url, boolean memCache, boolean fileCache, int targetWidth,
                            final int fallbackId, Bitmap preset, int animId, float ratio) {
        final ImageView view = target;
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        }, targetWidth, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fallbackId != 0)
                    view.setImageResource(fallbackId);
            }
        });
        request.setShouldCache(fileCache);
        if (queue == null || queueContext != context) {
            queue = Volley.newRequestQueue(context);
            queueContext = context;
        }
        queue.add(request);
        return this;
    }
}
