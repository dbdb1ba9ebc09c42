// Stand-in for androidx.camera.view.PreviewView (CameraX view), which no registry here serves.
// The camera is a device, so this is a plain FrameLayout with only what dialog_camara_rapida and
// CamaraRapidaDialog use: the layout constructors and getBitmap.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CameraX's PreviewView also has a four-argument constructor that takes a style resource. It
     * is absent here.
     */
    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The current preview frame, or null while there is none (the view has not been laid out).
     * With no camera behind it, the frame is what the view shows over a black picture.
     */
    public Bitmap getBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        draw(canvas);
        return frame;
    }
}
