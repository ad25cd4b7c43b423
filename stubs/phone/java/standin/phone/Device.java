package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elvirio.threeR.android.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.ApiServer;

/**
 * Host stand-in: the phone's part around the app in Robolectric. It keeps the activity stack
 * (starts what the app starts, resumes what lies below a finished activity), lets the app settle
 * (idles the main looper while Volley requests are in flight) and acts as a person on the screen.
 */
public class Device {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** Intents the app started for other apps (mail, dial, camera, web...). */
    public final List<Intent> externalIntents = new ArrayList<>();

    public Device() {
        // The app leaves cursors open; their leak reports would drown what the phone prints.
        dalvik.system.CloseGuard.setEnabled(false);
        // As on a phone, the public folders (DCIM) lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        System.setProperty("threeR.baseUrl", server().baseUrl());
    }

    /** The stand-in server of this run, started once and shared by every sandbox. */
    public static ApiServer server() {
        return ApiServer.shared();
    }

    public <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        Activity top = foreground();
        ActivityController<? extends Activity> below = top != null && !top.isFinishing() ? stack.get(stack.size() - 1) : null;
        if (below != null) {
            below.pause();
        }
        stack.add(controller);
        controller.setup();
        if (below != null) {
            below.stop();
            stopped.add(below.get());
        }
        settle();
        return controller.get();
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until no request is in flight, nothing is started or finished. */
    public void settle() {
        long end = System.currentTimeMillis() + 60_000;
        for (int round = 0; round < 2; round++) {
            int quiet = 0;
            while (quiet < 3) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the app did not settle");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // A phone draws frames; nothing draws here, so drawers slide on in computeScroll.
                for (View root : roots()) {
                    first(root, v -> { if (v instanceof DrawerLayout) v.computeScroll(); return false; });
                }
                boolean busy = inFlight();
                if (follow() || busy) {
                    quiet = 0;
                } else {
                    quiet++;
                }
                if (busy) {
                    sleep(5);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = appActivity(next);
            if (cls == null) {
                externalIntents.add(next);
                continue;
            }
            launch(cls, next);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            if (!stopped.remove(c.get())) {
                c.pause().stop();
            }
            c.destroy();
            if (top && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (stopped.remove(below.get())) {
                    below.restart().resume();
                }
            }
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private boolean inFlight() {
        AppController controller = AppController.getInstance();
        Object queue = controller == null ? null : ReflectionHelpers.getField(controller, "mRequestQueue");
        if (queue == null) {
            return false;
        }
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (current) {
            return !current.isEmpty();
        }
    }

    /** The windows of the foreground activity and those opened above it, the topmost last. */
    public List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>();
        Activity top = foreground();
        boolean above = top == null;
        // Dialogs the foreground activity opened before its own window was added (in onCreate) lie just above it.
        List<View> early = new ArrayList<>();
        for (View view : new ArrayList<>(views)) {
            boolean shown = view.getVisibility() == View.VISIBLE;
            if (top != null && view == top.getWindow().getDecorView()) {
                above = true;
                if (shown) {
                    roots.add(view);
                }
                roots.addAll(early);
            } else if (above && shown) {
                roots.add(view);
            } else if (shown && owner(view.getContext()) == top) {
                early.add(view);
            }
        }
        return roots;
    }

    private static Context owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** The shown view with this id name, or else with this text or description, topmost first. */
    public View find(String key) {
        View found = lookup(key);
        // Not on screen: swipe the shown lists down, then up, half a page at a time, as a finger would.
        for (int way = 1; found == null && way >= -1; way -= 2) {
            List<View> lists = new ArrayList<>();
            for (View root : roots()) {
                first(root, v -> v instanceof AbsListView && lists.add(v) && false);
            }
            for (View list : lists) {
                while (found == null && list.canScrollVertically(way)) {
                    ((AbsListView) list).scrollListBy(way * Math.max(1, list.getHeight() / 2));
                    found = lookup(key);
                }
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing shown is called " + key);
        }
        return found;
    }

    private View lookup(String key) {
        List<View> roots = roots();
        int appId = app.getResources().getIdentifier(key, "id", app.getPackageName());
        int androidId = app.getResources().getIdentifier(key, "id", "android");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = appId != 0 || androidId != 0
                    ? first(roots.get(i), v -> v.getId() != 0 && (v.getId() == appId || v.getId() == androidId)) : null;
            if (found == null) {
                found = first(roots.get(i), v -> key.equals(text(v)) && onTop(v));
            }
            if (found == null) {
                found = first(roots.get(i), v -> key.equals(text(v)));
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private interface Match {
        boolean test(View view);
    }

    /** Shown, and not inside a closed drawer. */
    private static boolean visible(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view.getParent() instanceof DrawerLayout) {
            DrawerLayout drawer = (DrawerLayout) view.getParent();
            boolean isDrawer = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
            return !isDrawer || drawer.isDrawerOpen(view);
        }
        return true;
    }

    private static View first(View view, Match match) {
        if (!visible(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString().trim();
    }

    /** The text of the shown view with this id name. */
    public String text(String key) {
        return ((TextView) find(key)).getText().toString();
    }

    public void tap(String key) {
        View view = find(key);
        View window = touched(view);
        if (window != view.getRootView()) {
            // The window above takes the touch (and may close on it): nothing beneath is reached.
            touch(window, middle(view));
            settle();
            throw new IllegalArgumentException("nothing shown is called " + key + " where a finger reaches");
        }
        click(view);
        settle();
    }

    /**
     * The window that a finger on the view's middle lands on: the topmost one that holds that point
     * or takes every touch (a dialog, a focusable popup).
     */
    private View touched(View view) {
        int[] at = middle(view);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (root == view.getRootView() || modal || inside(root, at[0], at[1])) {
                return root;
            }
        }
        return view.getRootView();
    }

    /** A finger's touch at this point of the screen, handed to the window that it lands on. */
    private static void touch(View window, int[] at) {
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] - origin[0], at[1] - origin[1], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Clicks the view, or the nearest parent that takes the click, as a finger would. */
    public static void click(View view) {
        // A word laid over a button: the finger lands on what lies under the word's middle.
        if (!takesTap(view) && view.getWidth() > 0) {
            View under = underMiddle(view);
            view = under != null ? under : view;
        }
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || (v.isClickable() && v instanceof CompoundButton)) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalArgumentException("nothing takes a tap at " + view);
    }

    /** Whether a finger on the view's middle reaches it (or what holds it), not a view laid over it. */
    private static boolean onTop(View view) {
        if (view.getWidth() == 0) {
            return true;
        }
        View under = underMiddle(view);
        for (View v = view; under != null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == under) {
                return true;
            }
        }
        return under == null;
    }

    /** What a finger on the view's middle touches. */
    private static View underMiddle(View view) {
        int[] at = middle(view);
        return hit(view.getRootView(), at[0], at[1]);
    }

    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static boolean inside(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight();
    }

    private static boolean takesTap(View view) {
        return view.hasOnClickListeners() || view.isClickable() || view.getParent() instanceof AdapterView;
    }

    /** The topmost shown view at this point of the screen that takes a tap. */
    private static View hit(View view, int x, int y) {
        if (!visible(view) || !inside(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return takesTap(view) ? view : null;
    }

    public void type(String key, String text) {
        View view = find(key);
        if (view instanceof SearchView) {
            ((SearchView) view).setQuery(text, true);
        } else {
            ((TextView) view).setText(text);
        }
        settle();
    }

    /**
     * The back key, handed to the topmost window as on a phone: a dialog or popup closes; in the
     * activity's window the focused view takes it first (an open drawer only when it holds the focus,
     * which nothing does in touch mode), else the activity goes back.
     */
    public void back() {
        backKey();
        settle();
    }

    /** The back key alone, with no settling after it (for a person quicker than a request in flight). */
    public void backKey() {
        List<View> roots = roots();
        if (!roots.isEmpty()) {
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** The foreground activity, its fragments and the texts shown, topmost window last. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = foreground();
        out.append("activity: ").append(top == null ? "-" : top.getClass().getSimpleName()).append('\n');
        if (top != null) {
            for (android.app.Fragment f : top.getFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    out.append("fragment: ").append(f.getClass().getSimpleName()).append('\n');
                }
            }
        }
        for (View root : roots()) {
            out.append("-- window\n");
            texts(root, out);
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!visible(view)) {
            return;
        }
        String text = text(view);
        if (text != null && !text.isEmpty()) {
            String id = view.getId() > 0 ? name(view.getId()) : null;
            out.append(id == null ? "" : "[" + id + "] ").append(text.replace('\n', ' '));
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the foreground activity and the windows above it into a PNG file. */
    public void shot(String file) throws IOException {
        View base = foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
