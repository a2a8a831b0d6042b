/*
 * Blurs a cached image in the background and hands the result to the main thread. The bitmap is
 * looked up by the view's settings key, and the image cache is then cleared. RenderScript blurs
 * the bitmap when blurring is enabled and the radius is in range; otherwise, or if RenderScript
 * throws, the original bitmap is wrapped unchanged. The drawable is then posted to the main thread
 * through BlurPostRunnable.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import image.BlurSettings;

import util.BackgroundTask;
import util.Threads;

final class BlurBackgroundTask extends BackgroundTask
 {
  final BlurView view;

  BlurBackgroundTask(BlurView view, BlurState state)
   {
    this.view = view;
   }

  @Override
  public final void execute()
   {
    BlurView view = this.view;
    // If nothing is cached under the settings key, the task ends without posting anything.
    Bitmap bitmap = image.ImageCache.getInstance().get(view.model.settings.key);

    if (bitmap != null)
     {
      // The local bitmap reference still holds the image after the cache is cleared.
      image.ImageCache.clear();

      BlurView view1 = this.view;

      BlurSettings settings = view1.model.settings;
      boolean enabled = settings.enabled;
      float radius = settings.radius;

      Context context = view1.context;

      BitmapDrawable drawable;

      // ScriptIntrinsicBlur only accepts radii in (0, 25]
      if (!enabled || radius <= 0 || radius > 25)
       {
        drawable = new BitmapDrawable(context.getResources(), bitmap);
       }
      else
       {
        try
         {
          // Scaling to the bitmap's own width and height keeps the size unchanged, so outBitmap
          // matches the input allocation.
          Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
          Bitmap outBitmap = Bitmap.createBitmap(scaled);

          RenderScript renderScript = RenderScript.create(context);

          // U8_4 matches four 8-bit channels per pixel.
          ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
          Allocation tmpIn = Allocation.createFromBitmap(renderScript, scaled);
          Allocation tmpOut = Allocation.createFromBitmap(renderScript, outBitmap);
          theIntrinsic.setRadius(radius);
          theIntrinsic.setInput(tmpIn);
          theIntrinsic.forEach(tmpOut);
          // forEach fills only the allocation, so copyTo is needed to move the blurred pixels into
          // outBitmap.
          tmpOut.copyTo(outBitmap);
          tmpIn.destroy();
          tmpOut.destroy();
          theIntrinsic.destroy();
          renderScript.destroy();
          drawable = new BitmapDrawable(context.getResources(), outBitmap);
         }
        catch (RuntimeException e)
         {
          // fall back to the unblurred bitmap
          drawable = new BitmapDrawable(context.getResources(), bitmap);
         }
       }

      // The drawable is posted to the main thread because Android views are updated there.
      Threads.mainHandler.post(new BlurPostRunnable(this, drawable));
     }
   }
 }
