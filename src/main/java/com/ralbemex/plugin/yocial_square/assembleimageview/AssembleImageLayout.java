/*
 * Shows a list of image paths as a sized grid inside a LinearLayout and opens a full-screen image
 * viewer when a cell is tapped. The constructor inflates the RecyclerView and tip text, applies
 * XML attributes, then builds the ImageMulitVAdapter with the resolved item margin. Nothing is
 * shown until bindData runs: it builds the viewer config, sets the RecyclerView height from the
 * picture count, installs a six-span grid whose span sizes depend on that count, and hands the
 * list to the adapter. The heights computed here must agree with the cell heights the adapter
 * sets, or rows will not fit.
 */
package com.ralbemex.plugin.yocial_square.assembleimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.ralbemex.plugin.yocial_square.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import common.Constants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import transferee.style.index.NumberIndexIndicator;
import transferee.style.progress.ProgressPieIndicator;
import transferee.transfer.TransferConfig;
import transferee.transfer.Transferee;

public class AssembleImageLayout extends LinearLayout implements MyItemTouchCallback.OnDragListener {

    private List<LayoutHelper> helpers;
    private TextView mTip;
    private RecyclerView mRecycler;
    private VirtualLayoutManager layoutManager;
    private GridLayoutHelper gridLayoutHelper;
    private Context mContext;
    private ItemTouchHelper itemTouchHelper;
    private boolean canDrag = false;
    private boolean isShowTip = false;
    private ImageMulitVAdapter mMulitVAdapter;
    private TransferConfig config;
    /**
     * Pixel gap between cells, used for the grid gaps in bindData and passed to the adapter for
     * its cell heights.
     */
    private int itemMargin = 5;//itemView间隔

    /**
     * Forty dp in pixels, subtracted from the screen width in the height formulas; field
     * initializers run after the LinearLayout super constructor, so getContext() is already
     * available here.
     */
    int rvMargin = ScreenUtil.dip2px(getContext(), 40); // RecyclerView边距



    public AssembleImageLayout(Context context) {
        this(context, null);
    }

    public AssembleImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView must create mTip before initAttr calls the tip setters, and the
     * adapter is built only after the attributes so it receives the itemMargin from XML.
     */
    public AssembleImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AssembleImageLayout);
        int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            initAttr(array.getIndex(i), array);
        }
        array.recycle();
        mMulitVAdapter = new ImageMulitVAdapter(layoutManager,mContext,canDrag,itemMargin);
    }


    /**
     * Called only for attributes actually present in the XML, because the loop walks
     * getIndexCount(), so each setter runs only when its attribute was given.
     */
    private void initAttr(int attr, TypedArray array) {


        if (attr == R.styleable.AssembleImageLayout_nice9_candrag) {
            canDrag = array.getBoolean(attr, false);
        }
        if (attr == R.styleable.AssembleImageLayout_nice9_itemMargin) {
            // getDimension returns pixels as a float and the cast truncates, so 4.5px becomes 4.
            itemMargin = (int) array.getDimension(attr, 5);
        }
        if (attr == R.styleable.AssembleImageLayout_nice9_tipText) {
            setTipText(array.getString(attr));
        }
        if (attr == R.styleable.AssembleImageLayout_nice9_tipColor) {
            setTipColor(array.getColor(attr, Color.parseColor("#ffffff")));
        }
        if (attr == R.styleable.AssembleImageLayout_nice9_tipBgColor) {
            setTipBgColor(array.getColor(attr, Color.parseColor("#40000000")));
        }
        if (attr == R.styleable.AssembleImageLayout_nice9_tipBgDrawable) {
            setTipBgDrawable(array.getDrawable(attr));
        }
    }

    public void setTipBgDrawable(Drawable drawable) {
        mTip.setBackground(drawable);
    }

    public void setTipColor(int color) {
        mTip.setTextColor(color);
    }

    public void setTipBgColor(int colorId) {
        mTip.setBackgroundColor(colorId);
    }

    public void setTipText(String s) {
        mTip.setText(s);
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void setTipText(@StringRes int sId) {
        setTipText(getResources().getString(sId));
    }

    private void initView(Context context) {

        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_imagemulit_layout, this);
        mRecycler = view.findViewById(R.id.drag_recycler);
        mTip = view.findViewById(R.id.tip);
        layoutManager = new VirtualLayoutManager(mContext);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layoutManager);

        // Keeps the grid out of nested scrolling so an enclosing scrolling parent handles the
        // scroll.
        mRecycler.setNestedScrollingEnabled(false);


        }


    /**
     * Needs the adapter from the constructor; a delegate set here is replaced when bindData
     * installs its own click handler.
     */
    public void setItemDelegate(ItemDelegate itemDelegate) {
        mMulitVAdapter.setItemDelegate(itemDelegate);
    }

    public void setCanDrag(boolean candrag) {
        canDrag = candrag;
    }

    /**
     * A null list leaves the view untouched; an empty list still runs, falling to the default
     * height branch with no items.
     */
    public void bindData(final List<String> pictures, DisplayImageOptions options, Transferee transfereeLoader) {

        if (pictures != null) {
            configTransferee(mRecycler, pictures);

            helpers = new LinkedList<>();

            //一行六列的网格
            gridLayoutHelper = new GridLayoutHelper(6);

            gridLayoutHelper.setGap(itemMargin);
            gridLayoutHelper.setHGap(itemMargin);

           final int num = pictures.size();
            ViewGroup.LayoutParams recycleParams = mRecycler.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(mContext);
            recycleParams.width = screenWidth;
            int recycleHight = 0;
            // Example with screenWidth 1080, rvMargin 120 and itemMargin 5: one picture gives
            // width and height 720 + 5 = 725; three give (1080 - 120 - 10) / 3 = 316; six give 316
            // * 2 + 5 = 637.
            if (num == 1) {
                recycleParams.width = screenWidth * 2 / 3 + itemMargin;
                recycleHight = recycleParams.width;

            } else if (num == 2) {
                recycleHight = (int) (screenWidth * 0.5) - rvMargin / 2 - itemMargin;
            } else if (num == 3) {
                recycleHight = (screenWidth - rvMargin - itemMargin * 2) / 3;
            } else if (num == 4) {
                recycleHight = (screenWidth - rvMargin - itemMargin);
            } else if (num == 5) {

                recycleHight = (screenWidth - rvMargin - itemMargin * 2) / 3 + (int) (screenWidth * 0.5) -
                        rvMargin / 2 - itemMargin + itemMargin;

            } else if (num == 6) {
                recycleHight = ((screenWidth - rvMargin - itemMargin * 2) / 3) * 2 + itemMargin;
            } else if (num == 7) {
                recycleHight = ((screenWidth - rvMargin - itemMargin * 2) / 3) * 2 + (int) (screenWidth * 0.33) + itemMargin * 2;
            } else if (num == 8) {
                recycleHight = ((screenWidth - rvMargin - itemMargin * 2) / 3) * 2 + (int) (screenWidth * 0.5) -
                        rvMargin / 2 - itemMargin + itemMargin * 2;
            } else {
                // Nine or more pictures, and also zero, use a square of screenWidth - rvMargin,
                // 960 in the example above.
                recycleHight = (screenWidth - rvMargin);

            }
            recycleParams.height = recycleHight;
            mRecycler.setLayoutParams(recycleParams);

            //网格合并
            gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (num == 1) {
                        return 6;
                    } else if (num == 2) {
                        return 3;
                    } else if (num == 3) {
                        return 2;
                    } else if (num == 4) {
                            return 3;
                    } else if (num == 5) {
                        int spanSize;
                        switch (position){
                            case 0:
                            case 1:
                                spanSize = 3;
                                break;
                             default:
                                 spanSize = 2;
                                 break;

                        }return spanSize;
                            } else if (num == 6) {
                                 return 2;
                    } else if (num == 7) {
                       // Seven pictures: positions 0 to 5 fill two rows of thirds and position 6
                       // takes a full row.
                       return position==6?6:2;
                    } else if (num == 8) {
                         // Eight pictures: positions 0 to 2 are thirds, 3 and 4 halves, 5 to 7
                         // thirds again.
                         return position==3||position==4?3:2;
                     } else {
                         return 2;
                    }
                }
            });
            helpers.clear();
            // The helper must cover every item, otherwise the layout manager has no helper for the
            // remaining positions.
            gridLayoutHelper.setItemCount(num);
            helpers.add(gridLayoutHelper);
            layoutManager.setLayoutHelpers(helpers);
            mMulitVAdapter.bindData(pictures,options);
            mRecycler.setAdapter(mMulitVAdapter);


            //处理item点击回调
            mMulitVAdapter.setItemDelegate(new ItemDelegate() {
                @Override
                public void onItemClick(ImageMulitVAdapter.ImageViewHolder itemView, int position) {
                    // Starts the viewer at the tapped cell, then records a click event.
                    config.setNowThumbnailIndex(position);
                    transfereeLoader.apply(config).show();
                    JDMaUtils.sendClickData(mContext, "moment_1564972886338|5", "moment", "点击图片查看大图", "");
                }
            });

        }

    }

    /**
     * Builds the viewer config with identical thumbnail and source lists: paths starting with
     * "http" are kept as is, others get Constants.testImageUrl prepended.
     */
    private void configTransferee(                     RecyclerView  mRecycler, List<String> images) {
        final ArrayList<String> urlPreList = new ArrayList<>();
        final ArrayList<String> urlOriginList = new ArrayList<>();
        String        url;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).startsWith("http")) {
                url = images.get(i);
            } else {
                // Both branches use testImageUrl, while the adapter loads non-GIF relative paths
                // with testImagePreUrl.
                if (images.get(i).endsWith(".gif")) {
                    url = Constants.testImageUrl + images.get(i);
                } else {
                    url = Constants.testImageUrl + images.get(i);

                }
            }
            urlPreList.add(url);
            urlOriginList.add(url);
        }
        // bindRecyclerView links the viewer to the grid's RecyclerView and to the iv_mulit_image
        // view inside each cell.
        config = TransferConfig.build()
                .setThumbnailImageList(urlPreList)
                .setSourceImageList(urlOriginList)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .bindRecyclerView(mRecycler, R.id.iv_mulit_image);
    }



    public RecyclerView getmRecycler() {
        return mRecycler;
    }

    public void setmRecycler(RecyclerView mRecycler) {
        this.mRecycler = mRecycler;
    }

    public ImageMulitVAdapter getmMulitVAdapter() {
        return mMulitVAdapter;
    }

    public void setmMulitVAdapter(ImageMulitVAdapter mMulitVAdapter) {
        this.mMulitVAdapter = mMulitVAdapter;
    }

    /**
     * Returns the adapter's own list, the same reference given to bindData, or an empty list
     * before any bind.
     */
    public List<String> getAfterPicList() {
        return mMulitVAdapter.getPictures();
    }


    /**
     * Rebinds every cell after a drag, because each cell's size and click position are taken from
     * its position at bind time.
     */
    @Override
    public void onFinishDrag() {
        mMulitVAdapter.notifyDataSetChanged();
    }


    public interface ItemDelegate {
        void onItemClick(ImageMulitVAdapter.ImageViewHolder itemView, int position);

    }
}
