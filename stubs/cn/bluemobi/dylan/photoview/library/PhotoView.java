// Stand-in for the PhotoView library: a plain ImageView, without pinch zoom.
package cn.bluemobi.dylan.photoview.library;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
