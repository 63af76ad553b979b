/*
 * Robolectric tests that build the library's custom views on a real Activity and check what they
 * lay out, size, show and report. Most tests make a view, drive it through measure and layout,
 * touches, clicks or show and dismiss, and then compare frames, sizes, visibility or listener
 * calls with worked numbers. The helpers layOut and frames are shared: layOut fixes a view's size
 * and position, and frames turns the resulting bounds into one string, so a single assertion
 * checks several children in order.
 */
package com.example.baselib.utils.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Activity, already
     * through setup's lifecycle steps.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the view to take exactly width by height; layout at the origin then
     * places its children, so frames read afterwards come from this pass.
     */
    private static void layOut(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /**
     * Each frame is appended as Rect.toShortString, for example "[0,4][98,100]" for left 0, top 4,
     * right 98, bottom 100.
     */
    private static String frames(View... views) {
        StringBuilder out = new StringBuilder();
        for (View v : views) out.append(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()).toShortString());
        return out.toString();
    }

    @Test
    public void jiuGongGeLaysChildrenInTheColumnsAndMarginOfItsAttributes() {
        // The attributes are given as strings, as if inflated from XML: 2 columns and a 4 px item
        // margin.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numColumns, "2").addAttribute(R.attr.itemMargin, "4").build();
        JiuGongGeLayout grid = new JiuGongGeLayout(activity, attrs);
        List<Integer> clicked = new ArrayList<>();
        // Later reads of getChildAt(4) rely on the grid holding one child per adapter position,
        // five in all.
        grid.setGridAdapter(new JiuGongGeLayout.GridAdatper() {
            public int getCount() { return 5; }

            public View getView(int pos) { return new View(activity); }
        });
        grid.setOnItemClickListener((v, position) -> clicked.add(position));
        layOut(grid, 200, 300);
        // (200 - 4) / 2 = 98 wide; 3 rows of (300 - 3 * 4) / 3 = 96, each below a margin.
        assertEquals("[0,4][98,100][102,4][200,100][0,104][98,200][0,204][98,300]",
                frames(grid.getChildAt(0), grid.getChildAt(1), grid.getChildAt(2), grid.getChildAt(4)));
        // Child 3 is the right cell of the second row; the listener must get its index, 3, and not
        // a row or column.
        grid.getChildAt(3).performClick();
        assertEquals("[3]", clicked.toString());

        // Children here come from addView, with no adapter, so the layout must also work on plain
        // children.
        JiuGongGeLayout plain = new JiuGongGeLayout(activity);
        for (int i = 0; i < 4; i++) plain.addView(new View(activity));
        layOut(plain, 301, 302);
        // Defaults: 3 columns, margin 2; 4 children make 2 rows.
        assertEquals("[0,2][99,151][202,2][301,151][0,153][99,302]",
                frames(plain.getChildAt(0), plain.getChildAt(2), plain.getChildAt(3)));
        // With AT_MOST the grid sizes itself to its content: 2 rows of the 40 px minimum, each
        // with the 2 px margin above it, give 84.
        for (int i = 0; i < 4; i++) plain.getChildAt(i).setMinimumHeight(40);
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        plain.measure(View.MeasureSpec.makeMeasureSpec(301, View.MeasureSpec.EXACTLY), wrap);
        assertEquals("wrap_content holds both rows", 2 * (40 + 2), plain.getMeasuredHeight());
    }

    @Test
    public void drawableTextViewSizesItsSideDrawablesFromItsAttributes() {
        // Pixel units keep the expected bounds free of density scaling: left 20 by 10, right 30 by
        // 15.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dl_width, "20px").addAttribute(R.attr.dl_height, "10px")
                .addAttribute(R.attr.dr_width, "30px").addAttribute(R.attr.dr_height, "15px").build();
        MyDrawableTextView both = new MyDrawableTextView(activity, attrs);
        // ColorDrawable has no intrinsic size, so any bounds it ends with come from the
        // attributes.
        both.setCompoundDrawables(new ColorDrawable(), null, new ColorDrawable(), null);
        // Both specs are 0, that is UNSPECIFIED; the bounds are expected to be set by the end of
        // measurement.
        both.measure(0, 0);
        // getCompoundDrawables is ordered left, top, right, bottom, so index 0 is the left
        // drawable and index 2 the right one.
        assertEquals(new Rect(0, 0, 20, 10), both.getCompoundDrawables()[0].getBounds());
        assertEquals(new Rect(0, 0, 30, 15), both.getCompoundDrawables()[2].getBounds());
    }

    @Test
    public void mViewHidesShowsAndTogglesPasswordText() {
        MView view = new MView(activity);
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        EditText edit = new EditText(activity);
        // false means the text is masked, so a PasswordTransformationMethod must be installed;
        // true must replace it.
        view.setPasswordVisibility(edit, false);
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        view.setPasswordVisibility(edit, true);
        assertFalse(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void popupShowsItsLayoutOrAMeasuredViewAtThatSize() {
        // The anchor is attached to the content view so it has a window, which showAsDropDown
        // needs.
        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor);
        // Built from a layout resource; the inflated content must contain the loading image.
        MPopup popup = new MPopup(activity, R.layout.loading);
        assertNotNull(popup.getView().findViewById(R.id.img_load));
        popup.setWidth(200);
        popup.setHeight(100);
        popup.showAsDropDown(anchor);
        assertTrue(popup.getPopup().isShowing());
        assertSame(popup.getView(), popup.getPopup().getContentView());
        popup.dissmiss();
        // Once dismissed, the wrapper hands back no popup.
        assertNull(popup.getPopup());

        View measured = new View(activity);
        layOut(measured, 120, 80);
        // Built from a view, the popup takes its measured size: the 120 by 80 layout above gives
        // width 120 and height 80.
        MPopup sized = new MPopup(measured);
        assertEquals(120, sized.getPopup().getWidth());
        assertEquals(80, sized.getPopup().getHeight());
    }

    private static void touch(View v, int action, int x, int y) {
        // Both times are 0; x and y are relative to the view the event is dispatched to.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void followFingerDragsTheViewWithinTheScreenAndClicksOnlyWithoutMoving() {
        FrameLayout parent = new FrameLayout(activity);
        View ball = new View(activity);
        // A 100 by 100 ball in the top-left corner of a 320 by 470 parent.
        parent.addView(ball, new FrameLayout.LayoutParams(100, 100));
        layOut(parent, 320, 470);
        // The counter is an array so the lambda can change it.
        int[] clicks = {0};
        FollowFingerViewUtils.setView(activity, ball, v -> clicks[0]++);

        // through the parent, as a screen delivers touches to a plain (not clickable) view
        touch(parent, MotionEvent.ACTION_DOWN, 50, 50);
        touch(parent, MotionEvent.ACTION_MOVE, 80, 70);
        // The finger moved by (+30, +20) from (50, 50), so the ball moves by the same amount from
        // [0,0][100,100].
        assertEquals("[30,20][130,120]", frames(ball));
        touch(parent, MotionEvent.ACTION_UP, 80, 70);
        // A press that moved is a drag, so lifting the finger counts no click.
        assertEquals(0, clicks[0]);
        touch(parent, MotionEvent.ACTION_DOWN, 80, 70);
        touch(parent, MotionEvent.ACTION_UP, 80, 70);
        // A press lifted where it went down, with no move between, counts one click.
        assertEquals(1, clicks[0]);

        // Clamping follows the display width and not the parent's 320 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        touch(parent, MotionEvent.ACTION_DOWN, 80, 70);
        touch(parent, MotionEvent.ACTION_MOVE, 80 + 5000, 70 - 5000);
        // A move far right and up pins the right edge to the screen width and the top to 0.
        assertEquals("[" + (width - 100) + ",0][" + width + ",100]", frames(ball));
    }

    @Test
    public void loadingDialogSpinsWhileShownStopsOnDismissAndRestartsOnRequest() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        View img = dialog.findViewById(R.id.img_load);
        Animation spin = img.getAnimation();
        assertNotNull(spin);
        // The back key may cancel the dialog, while a touch outside must not.
        assertTrue(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.dismiss();
        // Dialog dismiss listeners arrive through a message, so the main looper is idled before
        // the animation is checked.
        shadowOf(getMainLooper()).idle();
        assertNull(img.getAnimation());
        dialog.show();
        dialog.startloading();
        // startloading must reuse the same Animation object, not make a new one.
        assertSame(spin, img.getAnimation());
    }
}
