package cn.zalvelio.www.ezonrunning.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.clip.PicClipActivity;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The head photo and the camera screen of the classic screens, opened as the program opens them
 * after sign-in against the server's stand-in: from the user centre (the main screen's last tab), a picture
 * picked from the gallery is cropped, uploaded and shown in the user centre, and a camera shot is handed to
 * the cropper; the watch's shutter opens the camera screen and its next press saves a photo.
 * Named order: the camera shot runs first, while the external storage is the one that the program's
 * ConstantValue.DIR (a static field, fixed in the first test) names; Robolectric gives each test another.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest {

    private StandInServer server;
    private Application app;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void signInAndOpenTheUserCentre() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainScreen = openMainScreen(signIn());
        main = mainScreen.get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void aGalleryPictureIsCroppedUploadedAndShownInTheUserCentre() throws Exception {
        ImageView shown = main.findViewById(R.id.iv_photo);
        assertFalse(shown.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);   // no photo yet: the default
        HeadPhotoActivity head = openHeadPhotoAndPick(R.id.tv_positive);   // the dialog's first choice: the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(head).getNextStartedActivityForResult();
        assertNotNull("no gallery asked", gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File picture = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(head).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picture goes to the cropper; its save hands the crop back, which the screen uploads.
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(PicClipActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), crop.intent.getStringExtra("imgPath"));
        Activity clip = Robolectric.buildActivity(PicClipActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.btn_save).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(head).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(head::isFinishing);

        // The user's icon is now on the server and in the cache; the user centre shows it, downloaded, as a circle.
        waitFor(() -> !UserCacheManager.getInstance().getUserInfo().getIcon().getSmallPath().isEmpty());
        waitFor(() -> shown.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
    }

    @Test
    public void aCameraShotIsHandedToTheCropper() throws Exception {
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertNotNull("no file provider for the camera's picture in the manifest",   // else the tap crashes the screen
                app.getPackageManager().resolveContentProvider(app.getPackageName() + ".fileProvider", 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HeadPhotoActivity head = openHeadPhotoAndPick(R.id.tv_negative);   // the dialog's second choice: the camera
        ShadowActivity.IntentForResult shot = shadowOf(head).getNextStartedActivityForResult();
        assertNotNull("no camera asked", shot);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // The camera app writes its picture where the program's file provider Uri points (content://AUTHORITY/external/
        // PATH is PATH on the external storage), and answers without data.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileProvider", output.getAuthority());
        File target = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(target)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(head).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(PicClipActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(target.getAbsolutePath(), crop.intent.getStringExtra("imgPath"));
        assertTrue(target.length() > 0);
    }

    @Test
    public void theWatchsShutterOpensTheCameraScreenAndTheNextPressSavesAPhoto() throws Exception {
        aBackCameraWithItsPermissions();
        pressTheWatchsShutter();
        Intent next = nextActivity(main);
        assertEquals(TakePhotoActivity.class.getName(), next.getComponent().getClassName());
        theSurfaceCreatedOn(Robolectric.buildActivity(TakePhotoActivity.class, next).setup().get());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        Thread.sleep(3100);   // presses within 3 s (of the wall clock) are dropped
        pressTheWatchsShutter();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        File saved = new File(ShadowToast.getTextOfLatestToast().toString().substring("Saved to ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertNull(shadowOf(app).getNextStartedActivity());   // the open screen took it; no second screen
    }

    /**
     * A photo taken on the camera screen is still saved when the screen goes to the background before the save
     * ends (its surface destroyed, the camera released); the screen doesn't crash. (TakePhotoActivity
     * restarts the preview only on a camera still open.)
     */
    @Test
    public void theCameraScreensPhotoIsSavedWhenTheScreenLeavesBeforeTheSaveEnds() throws Exception {
        aBackCameraWithItsPermissions();
        ActivityController<TakePhotoActivity> screen = Robolectric.buildActivity(TakePhotoActivity.class).setup();
        SurfaceView surface = theSurfaceCreatedOn(screen.get());
        screen.get().findViewById(R.id.btn_takephoto).performClick();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());   // the user leaves before the photo is saved
        }
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        File saved = new File(ShadowToast.getTextOfLatestToast().toString().substring("Saved to ".length()));
        assertTrue(saved.length() > 0);
        screen.pause().stop().destroy();   // its shutter listener cleared for the next test
    }

    private void aBackCameraWithItsPermissions() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera screen's preview surface, once created (as the system does when the screen shows). */
    private static SurfaceView theSurfaceCreatedOn(Activity camera) throws Exception {
        waitFor(() -> true);
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return surface;
    }

    private HeadPhotoActivity openHeadPhotoAndPick(int choice) throws InterruptedException {
        main.findViewById(R.id.iv_photo).performClick();
        Intent personIntent = nextActivity(main);
        assertEquals(PersonInfoActivity.class.getName(), personIntent.getComponent().getClassName());
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class, personIntent).setup().get();
        waitFor(() -> true);
        person.findViewById(R.id.iv_photo).performClick();
        Intent headIntent = nextActivity(person);
        assertEquals(HeadPhotoActivity.class.getName(), headIntent.getComponent().getClassName());
        HeadPhotoActivity head = Robolectric.buildActivity(HeadPhotoActivity.class, headIntent).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        head.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        waitFor(() -> true);
        return head;
    }

    /**
     * The broadcast that CommandReceiver.takePhoto sends when the watch's shutter is pressed, delivered as
     * Android delivers it: to the receiver the main screen registered, with that screen as its context
     * (Robolectric would hand it the screen's base context, which cannot start a screen without a new task).
     */
    private void pressTheWatchsShutter() {
        Intent shutter = new Intent(BleServiceAction.ACTION_TAKE_PHOTO);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(shutter.getAction())) registered.broadcastReceiver.onReceive(main, shutter);
        }
    }
}
