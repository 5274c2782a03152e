package com.telrinor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telrinor.home.SexChoseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): `mvn -B test -Dtest=AppStart`. Starts the app from its launcher as a new user
 * would, with the API stand-in on loopback: follows each activity that is started until one rests, taps
 * 进入 on the intro and the boy channel on the channel choice, prints each screen's activity and texts, and
 * saves the screen it rests on as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    @Test
    public void start() throws IOException {
        Activity screen = AppRun.open(Splash_MainActivity.class, new Intent());
        while (true) {
            System.out.println("== " + screen.getClass().getName() + ": " + AppRun.texts(screen));
            Intent next = AppRun.nextStarted();
            if (next == null && screen instanceof SplashActivity) {
                AppRun.click(screen, R.id.tv_into);
                next = AppRun.nextStarted();
            } else if (next == null && screen instanceof SexChoseActivity) {
                AppRun.click(screen, R.id.img_boy);
                AppRun.click(screen, R.id.done);
                next = AppRun.nextStarted();
            }
            if (next == null) {
                break;
            }
            screen = AppRun.follow(next);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rests on " + screen.getClass().getName() + ", screen saved as " + png.getAbsolutePath());
    }
}
