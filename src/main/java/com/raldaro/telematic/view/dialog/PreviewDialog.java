/*
 * Shows a full-screen horizontal pager of pictures that opens at a given index. onCreate sets the
 * style. onCreateView binds the list and the page counter and gives the list a horizontal
 * LinearLayoutManager. onStart reads PICS and POSITION from the arguments, builds the adapter,
 * scrolls to the start page, and wires page snapping and the counter. Tapping any item dismisses
 * the dialog.
 */
package com.raldaro.telematic.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.PreviewAdapter;

import java.util.List;

public class PreviewDialog extends DialogFragment {

    /**
     * Key for a Serializable List of pictures, which onStart casts without checking the element
     * type.
     */
    public static final String PICS = "pics";
    /**
     * Key for the starting index; when absent, it defaults to 0.
     */
    public static final String POSITION = "position";

    private RecyclerView rvPreview;
    private TextView tvPreview;

    private PreviewAdapter previewAdapter;
    private List<Object> pics;
    private int position;

    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper mSnapHelper;


    /**
     * 构造方法
     */
    public PreviewDialog() {

    }


    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate
        // rather than onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_preview, container,false);
            rvPreview = view.findViewById(R.id.rv_preview);
            tvPreview = view.findViewById(R.id.tv_preview);
            linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
            rvPreview.setLayoutManager(linearLayoutManager);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // The caller must store a list under PICS, because pics.size() is read right after this.
        pics = (List<Object>) bundle.getSerializable(PICS);
        position = bundle.getInt(POSITION,0);

        previewAdapter = new PreviewAdapter(getContext(), pics);
        previewAdapter.setOnItemClickListener(new PreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
            }
        });
        rvPreview.setAdapter(previewAdapter);

        // The counter starts as "position/size"; for example, position 2 with 5 pictures shows
        // "2/5" until the first scroll.
        tvPreview.setText(String.format("%d/%d",position,pics.size()));

        rvPreview.scrollToPosition(position);

        // A restart lets go of the snap helper and scroll listener of the start before.
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        rvPreview.clearOnScrollListeners();
        mSnapHelper=new PagerSnapHelper();

        rvPreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) while no page is
                // fully visible; that becomes 0 and is skipped, while index 0 of 5 pictures shows
                // "1/5".
                int pageNumber= linearLayoutManager.findFirstCompletelyVisibleItemPosition()+1;
                if(pageNumber>0) {
                    tvPreview.setText(String.format("%d/%d", pageNumber, pics.size()));
                }
            }
        });

        // PagerSnapHelper makes each fling settle on a single page.
        mSnapHelper.attachToRecyclerView(rvPreview);
    }

}
