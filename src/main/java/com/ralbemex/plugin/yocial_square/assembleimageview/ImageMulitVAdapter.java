/*
 * Binds image paths to grid cells for AssembleImageLayout, giving each cell a width and height
 * from the total picture count and its position. bindData stores the list and display options and
 * refreshes; onBindViewHolder then sizes the cell, attaches a click listener that forwards to the
 * delegate, and loads the image. GIFs load through JDImage with a loading placeholder; other
 * images go through Universal Image Loader with the stored options. The heights here mirror the
 * RecyclerView height formulas in AssembleImageLayout.
 */
package com.ralbemex.plugin.yocial_square.assembleimageview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jd.yocial.baselib.image.imageloader.JDImage;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.ralbemex.plugin.yocial_square.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.Constants;

import java.util.ArrayList;
import java.util.List;

public class ImageMulitVAdapter extends VirtualLayoutAdapter<ImageMulitVAdapter.ImageViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {

    private List<String> pictures = new ArrayList<>();
    private Context context;
    private AssembleImageLayout.ItemDelegate mItemDelegate;
    private DisplayImageOptions options;
    private int itemMargin;

    /**
     * itemMargin is the item margin in pixels, used in the cell height formulas.
     */
    public ImageMulitVAdapter(@NonNull VirtualLayoutManager layoutManager, Context context, boolean canDrag, int itemMargin) {
        super(layoutManager);
        this.context = context;
        this.itemMargin = itemMargin;
    }

    /**
     * Keeps the caller's list by reference, so AssembleImageLayout.getAfterPicList sees the same
     * object.
     */
    public void bindData(List<String> pictures, DisplayImageOptions options) {
        this.pictures = pictures;
        this.options=options;
        notifyDataSetChanged();
    }

    public void setItemDelegate(AssembleImageLayout.ItemDelegate itemDelegate) {
        mItemDelegate = itemDelegate;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params are replaced in onBindViewHolder
        // anyway.
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mulit_image,null));
        return holder;    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // The same forty dp margin AssembleImageLayout subtracts, recomputed on each bind.
        int rvMargin = ScreenUtil.dip2px(context, 40);



        VirtualLayoutManager.LayoutParams params = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        int screenWidth = ScreenUtil.getScreenWidth(context);
        int imgWidth;
        int imgHeight;

            // Widths follow the span sizes (whole, half, third of the screen) and heights match
            // the parent's formulas; with screenWidth 1080, rvMargin 120 and itemMargin 5, five
            // pictures give 540 by 475 for positions 0 and 1 and 356 by 316 for the rest.
            int size = pictures.size();
            if (size == 1){
                imgWidth=(screenWidth *2/3)+itemMargin;

                imgHeight = imgWidth;
            }else if (size ==2 ){
                imgWidth = screenWidth/2;
                imgHeight = imgWidth;
            }else if (size ==3){
                imgWidth = (int) (screenWidth * 0.33);
                imgHeight = imgWidth;
            }else if (size == 4) {
                imgWidth = screenWidth/2;
                imgHeight = (int) (screenWidth * 0.5) - rvMargin / 2 - itemMargin;
            }else if (size == 5) {

                //前两张 图片
                if (position == 0 || position == 1) {
                    imgWidth = (int) (screenWidth * 0.5);
                    imgHeight = (int) (screenWidth * 0.5) - rvMargin / 2 - itemMargin;
                } else {
                    //后3~5张   三张
                    imgWidth = (int) (screenWidth * 0.33);
                    imgHeight = (screenWidth - rvMargin - itemMargin * 2) / 3;

                }
            }else if (size == 6) {
                imgWidth = (int) (screenWidth * 0.33);
                imgHeight = (screenWidth - rvMargin - itemMargin * 2) / 3;

            }else if (size == 7) {
                // Position 6 is the full-row cell set by the span lookup for seven pictures.
                if (position == 6) {
                    //一张大图
                    imgWidth = screenWidth;
                    imgHeight = (int) (screenWidth * 0.33);
                } else {
                    imgWidth = (int) (screenWidth * 0.33);
                    imgHeight = (screenWidth - rvMargin - itemMargin * 2) / 3;
                }

            }else if (size == 8) {
                // Positions 3 and 4 are the two half-width cells of the eight-picture layout.
                if (position == 3 || position == 4) {
                    //两张大图
                    imgWidth = (int) (screenWidth * 0.5);
                    imgHeight = (int) (screenWidth * 0.5) - rvMargin / 2 - itemMargin;
                } else {
                    imgWidth = (int) (screenWidth * 0.33);
                    imgHeight = (screenWidth - rvMargin - itemMargin * 2) / 3;
                }

            }else {
                //9
                imgWidth = (int) (screenWidth * 0.33);
                imgHeight = (screenWidth - rvMargin - itemMargin * 2) / 3;

            }




        params.width=imgWidth;
        params.height=imgHeight;


        //设置item宽高
        holder.itemView.setLayoutParams(params);
        // The position is captured at bind time, so a tap reports it only as of the last rebind,
        // such as the full refresh after a drag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDelegate != null) {
                    mItemDelegate.onItemClick(holder, position);
                }
            }
        });



        String url = "";
        // Absolute "http" paths load unchanged; relative paths get testImageUrl for GIFs and
        // testImagePreUrl otherwise.
        if (pictures!=null&&pictures.size()>0){
            if (pictures.get(position).startsWith("http")) {
                url = pictures.get(position);

                if (pictures.get(position).endsWith(".gif")) {
                    JDImage.displayImage(context, url, holder.mImageView, R.drawable.icon_pic_loading_tag);
                } else {
                    ImageLoader.getInstance().displayImage(url, holder.mImageView, options);
                }

            } else {
                if(pictures.get(position).endsWith(".gif")){
                    url=Constants.testImageUrl+pictures.get(position);
                    JDImage.displayImage(context, url, holder.mImageView, R.drawable.icon_pic_loading_tag);
                }else {
                    url=Constants.testImagePreUrl+pictures.get(position);
                    ImageLoader.getInstance().displayImage(url, holder.mImageView, options);
                }
            }
        }



    }



    @Override
    public int getItemCount() {
        // Counts the list given to bindData, so a null list there would fail here.
        return pictures.size();
    }


    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onSwiped(int position) {

    }

    public List<String> getPictures() {
        return pictures;
    }


    /**
     * Caches the iv_mulit_image view, the same id AssembleImageLayout binds to the image viewer.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {


        public ImageView mImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_mulit_image);

        }
    }
}
