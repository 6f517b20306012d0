/*
 * Supplies the four pages of a ViewPager help slider, each an image, a heading and a description
 * taken from parallel arrays. The pager calls instantiateItem to inflate and attach a page for a
 * position and destroyItem to remove it again, and isViewFromObject matches the two by identity.
 */
package com.melderix.ocrtextscanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class SliderAdapter extends PagerAdapter{

    Context context;
    LayoutInflater layoutInflater;
    public String[] details,head;
    public int[] images;

    public SliderAdapter(Context context) {
        this.context = context;
        // images, head and details are parallel arrays, so index n is page n in all three and they
        // must stay the same length.
        this.images=new int[]{

                R.drawable.wcam2,R.drawable.icon1,R.drawable.icon2,R.drawable.helpim2
        };
        this.head=new String[]{

                "Capture And Crop Image ", "Edit And Translate Text","Modify Scanned Text","Tips for Better Result"
        };
        this.details=new String[]{

                "On app's main screen just click on this icon and capture image from camera or you can select image from gallary.After capturing image you have to crop that image. Then you will get your scanned text",
                "On second screen of the app, you can edit  and  translate scanned text to any language.",
                " In last activity, you can personalise text by changing its color, can add text by voice, can copy save and share your scanned text.",
                "In this app you can scan english and non-english texts, such as hindi,arebi,chinese, japanese and many other languages. For better and quick result please provide clear and proper image."
        };


    }

    @Override
    public int getCount() {
        // The page count comes from head alone; if images or details were shorter, instantiateItem
        // would throw ArrayIndexOutOfBoundsException for the last positions.
        return head.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return  view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand below, because the pager needs
        // the page to be inside the container before it is returned.
        View view=layoutInflater.inflate(R.layout.sliderlayout,container,false);

        ImageView img_slide=view.findViewById(R.id.imgg1);
        TextView txt_head=view.findViewById(R.id.heading);
        TextView txt_desc=view.findViewById(R.id.content);


        img_slide.setImageResource(images[position]);
        txt_head.setText(head[position]);
        txt_desc.setText(details[position]);

        container.addView(view);


        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of sliderlayout to be a RelativeLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
