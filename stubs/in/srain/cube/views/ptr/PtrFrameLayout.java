// Stand-in for the load-more variant of ultra-ptr's PtrFrameLayout (in.srain.cube.views.ptr): a header, the content and a footer; pull down at the top refreshes, pull up or scrolling to the end loads more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode { REFRESH, BOTH }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_LOADING = 3;

    private Mode mode = Mode.BOTH;
    private PtrHandler handler;
    private View header;
    private View footer;
    private int state = STATE_IDLE;
    private boolean atFooter;
    private float offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private RecyclerView watched;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view);
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view);
    }

    /** The first child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    /** True while a refresh or a load-more runs, until refreshComplete. */
    public boolean isRefreshing() {
        return state == STATE_LOADING;
    }

    /** Shows the header and starts a refresh at once, whatever the mode. */
    public void autoRefresh() {
        if (handler != null && state != STATE_LOADING) {
            startLoading(false);
        }
    }

    /** Ends the running refresh or load-more and hides the header or footer. */
    public void refreshComplete() {
        dragging = false;
        // Snaps back at once; the library scrolls the header back with an animation and can hold
        // the loading state for a minimum time.
        setOffset(0);
        setState(atFooter, STATE_IDLE);
    }

    /** Called on every state change of the header (footer false) or the footer (footer true). */
    protected void onStateChanged(boolean footer, int state) {
    }

    private boolean canLoadMore() {
        return mode == Mode.BOTH && handler instanceof PtrDefaultHandler2;
    }

    /**
     * Subclasses learn of states only through onStateChanged, where the library notifies
     * registered PtrUIHandler objects; setting the same state on the same side again reports
     * nothing.
     */
    private void setState(boolean footer, int newState) {
        if (state != newState || atFooter != footer) {
            atFooter = footer;
            state = newState;
            onStateChanged(footer, newState);
        }
    }

    private int size(View v) {
        return v != null && v.getHeight() > 0 ? v.getHeight()
                : (int) (50 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void startLoading(boolean footerSide) {
        setState(footerSide, STATE_LOADING);
        setOffset(footerSide ? -size(footer) : size(header));
        if (footerSide) {
            ((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
        } else {
            handler.onRefreshBegin(this);
        }
    }

    private void tryLoadMoreAtEnd() {
        View content = getContentView();
        if (state == STATE_IDLE && !dragging && canLoadMore()
                && ((PtrDefaultHandler2) handler).checkCanDoLoadMore(this, content, footer)) {
            startLoading(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = getContentView();
        if (content instanceof RecyclerView && content != watched) {
            watched = (RecyclerView) content;
            watched.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        tryLoadMoreAtEnd();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || content == null || handler == null || state == STATE_LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (dy > touchSlop && handler.checkCanDoRefresh(this, content, header)) {
                        dragging = true;
                        atFooter = false;
                    } else if (dy < -touchSlop && canLoadMore()
                            && ((PtrDefaultHandler2) handler).checkCanDoLoadMore(this, content, footer)) {
                        dragging = true;
                        atFooter = true;
                    }
                    if (dragging) {
                        downY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // Half the finger travel becomes offset, and release arms once the offset
                    // reaches the full header or footer height, where the library's default
                    // resistance is 1.7 and it arms at 1.2 header heights; with a 100 px header, a
                    // 200 px drag gives 100 px and STATE_RELEASE.
                    float pulled = (ev.getY() - downY) / 2;
                    pulled = atFooter ? Math.min(0, pulled) : Math.max(0, pulled);
                    setOffset(pulled);
                    setState(atFooter, Math.abs(pulled) >= size(atFooter ? footer : header)
                            ? STATE_RELEASE : STATE_PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == STATE_RELEASE) {
                        startLoading(atFooter);
                    } else {
                        refreshComplete();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w += content.getMeasuredWidth();
            h += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (View v : new View[]{header, footer}) {
            if (v != null) {
                measureChild(v, exactWidth, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        View content = getContentView();
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), w, 0);
        }
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (footer != null) {
            footer.layout(0, h, w, h + footer.getMeasuredHeight());
        }
        if (state == STATE_LOADING) {
            setOffset(atFooter ? -size(footer) : size(header));
        }
    }
}
