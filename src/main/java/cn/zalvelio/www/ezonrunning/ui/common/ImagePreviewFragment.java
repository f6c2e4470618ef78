/*
 * Shows one preview image in a pinch-zoomable view. newInstance stores the item in the fragment
 * arguments. Once the layout exists, onViewCreated reads the item back and has Glide decode it as
 * a bitmap into the zoom view. A path starting with "http" loads as a Uri. Any other path loads as
 * a local File, so "/storage/a.jpg" becomes new File("/storage/a.jpg").
 */
package cn.zalvelio.www.ezonrunning.ui.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zalvelio.www.ezonrunning.common.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.imagezoom.ImageViewTouch;
import com.imagezoom.ImageViewTouchBase;

import java.io.File;

public class ImagePreviewFragment extends Fragment {
    /**
     * Keeping the item in the arguments rather than a field lets the framework restore it when it
     * recreates the fragment.
     */
    public static ImagePreviewFragment newInstance(ImagePreviewItem item) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance. The item's image path must be non-null because startsWith is called on it.
        ImagePreviewItem item = getArguments().getParcelable("args_item");
        if(item == null) {
            return;
        }
        ImageViewTouch imageViewTouch = view.findViewById(R.id.image_view);
        // FIT_TO_SCREEN makes the zoom view first scale the whole image to fit inside its bounds.
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        String path = item.getImagePath();
        RequestOptions options = new RequestOptions();
        // Local files get a disk cache strategy, remote URLs use the default
        if (!path.startsWith("http")) {
            options = options
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // The same "http" test picks the load source, so the cache choice above always matches it:
        // a remote Uri or a local File.
        Glide.with(this)
                .asBitmap()
                .load(path.startsWith("http") ? Uri.parse(path) : new File(path))
                .apply(
                        options
                                .placeholder(R.color.transparent)
                                .priority(Priority.HIGH)
                                .fitCenter()
                                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                )
                .into(imageViewTouch);
    }

}
