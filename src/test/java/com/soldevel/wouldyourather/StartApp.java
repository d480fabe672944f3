/*
 * Runs as a test that asserts nothing. NATIVE graphics mode makes Robolectric draw real pixels
 * into the bitmap, and the 1800dp tall screen lets every row be laid out, since only laid-out rows
 * are children of the grid the loop walks.
 */
package com.soldevel.wouldyourather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the app in Robolectric, its host. Prints what the home screen shows and writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTest.startMain();
        RecyclerView list = activity.findViewById(R.id.categoryGrid);
        System.out.println("Home screen of " + activity.getString(R.string.app_name) + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // The header row carries the settings button; category rows come after it, hence i - 1
            // below.
            if (item.findViewById(R.id.settings) != null) {
                System.out.println("  [Settings]");
                continue;
            }
            Category category = QuestionRepository.getCategories().get(i - 1);
            ImageView lock = item.findViewById(R.id.lock_indicator);
            System.out.println("  " + category.getName() + " (image " + activity.getResources().getResourceEntryName(category.getIconResId())
                    + ")" + (lock.getVisibility() == View.VISIBLE ? " [locked]" : ""));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures the whole window; PNG is lossless, so the quality 100
        // has no effect.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
