/*
 * Launches one activity under Robolectric from a newline-separated list held in a system property,
 * replays user steps on it, then prints its visible texts and saves a PNG of it. Entries starting
 * with tap= or type= are steps, kept in order; of the rest, the first names the activity class and
 * the others become string extras, and with none left the manifest's launcher intent is used.
 * After setup and after each step, follow lets the looper settle and moves into activities the
 * current one started, or back down the static back stack when it finishes. find and print both
 * walk only visible views and name ids through idName.
 */
package com.galtelix.xmx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The screen that {@link RunApp} starts: prints the texts that show and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {
    /**
     * Key of the system property that RunApp and AppScreenTest fill; its value holds one argument
     * per line, so an argument may contain spaces but not a newline.
     */
    static final String ARGS = "xmx.start.args";

    @Test
    public void start() throws Exception {
        String raw = System.getProperty(ARGS, "");
        // The isEmpty guard matters because "".split("\n") yields one empty element, which would
        // otherwise be taken as an activity class name.
        List<String> all = raw.isEmpty() ? List.of() : Arrays.asList(raw.split("\n"));
        // tap=<id name or text>, type=<id name>:<text>: what a user taps and types on the screen, in order
        List<String> steps = all.stream().filter(a -> a.startsWith("tap=") || a.startsWith("type=")).collect(Collectors.toList());
        // Whatever is not a step keeps its order: for ["X", "tap=a", "k=v"] the steps are
        // ["tap=a"] and args are ["X", "k=v"].
        List<String> args = all.stream().filter(a -> !steps.contains(a)).collect(Collectors.toList());
        Intent intent;
        if (args.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity: name one");
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args.get(0));
            for (String extra : args.subList(1, args.size())) {
                // Splits at the first '=', so "id=7=8" becomes key "id" with value "7=8"; an extra
                // with no '=' gives -1 here and substring throws.
                int eq = extra.indexOf('=');
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the first step.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Settling and following first lets the steps act on the screen the launch ends on, e.g.
        // the one a splash hands on to.
        Activity activity = follow(controller.get());
        for (String step : steps) {
            boolean typing = step.startsWith("type=");
            // For "type=phoneInput:133" the id is the part before the first ':' and the text the
            // rest, so the text may hold colons; a tap keeps everything after '='.
            String what = step.substring(step.indexOf('=') + 1), text = typing ? what.substring(what.indexOf(':') + 1) : null;
            View target = find(activity.getWindow().getDecorView(), typing ? what.substring(0, what.indexOf(':')) : what);
            // a tap on a label reaches the clickable view around it
            while (!typing && target != null && !target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            if (target == null) throw new IllegalStateException("nothing to " + step + " on " + activity.getClass().getName());
            System.out.println(step);
            // A type= target must be a TextView, or this cast throws.
            if (typing) ((TextView) target).setText(text);
            else target.performClick();
            // Following after every step lets a step that starts or finishes an activity carry the
            // next step onto the new current screen.
            activity = follow(activity);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName());
        print(root);
        // A decor view that was never laid out has zero size, which Bitmap.createBitmap rejects,
        // hence the 720x1280 fallback.
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity's simple name, so a later run ending on the same
        // activity overwrites it.
        File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("saved " + out.getAbsolutePath());
    }

    /** The activities under the shown one, the latest first. */
    static final Deque<Activity> back = new ArrayDeque<>();

    /**
     * Lets the screen settle, then follows the activities that it starts by itself (a splash hands on), and back
     * to the one underneath when it finishes (a login done).
     */
    static Activity follow(Activity activity) throws Exception {
        // Twenty idle-and-sleep rounds, about a second of wall time, let posted work and
        // background answers reach the main thread.
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        for (Intent next; ; ) {
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once; an intent with no component ends the walk here.
            if ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The current activity is kept so that when the started one finishes, the walk
                // returns to it.
                back.push(activity);
                activity = Robolectric.buildActivity(nextType, next).setup().get();
            } else if (activity.isFinishing() && !back.isEmpty()) {
                activity = back.pop();
                System.out.println("back to " + activity.getClass().getName());
            } else {
                return activity;
            }
            for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        }
    }

    /** The shown view whose id name or text is [what], the topmost first. */
    static View find(View v, String what) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID && what.equals(idName(v))) return v;
        if (v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        // Children are searched last to first, and the last child is drawn on top, so the topmost
        // match wins.
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Prints visible TextViews with text, depth-first in child order, with their id name when they
     * have one.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : "#" + idName(v);
            System.out.println(v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    static String idName(View v) {
        // getResourceEntryName throws for ids missing from resources (e.g. ids generated at
        // runtime); the numeric id is used instead.
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return String.valueOf(v.getId()); }
    }
}
