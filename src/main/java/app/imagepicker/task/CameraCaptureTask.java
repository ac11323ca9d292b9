/*
 * Takes a photo through the system camera app as a cold Observable. Each subscription runs on the
 * main thread. It picks a new timestamped JPEG file under the app's files/camera folder, exposes
 * it as a content URI, and adds a headless ResultFragment that launches the capture. When the
 * camera returns, the fragment removes itself and passes back the result code. The lambda turns
 * that code into at most one FileData, followed by completion.
 */
package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.function.IntConsumer;

/**
 * Takes a photo with the camera app into a private file (shared through the app's file provider)
 * and emits it as FileData; a cancelled capture completes without a value.
 */
public final class CameraCaptureTask extends BaseTask<FileData> {

    public final ContextHolder contextHolder;
    public final PaparazzoConfig config;
    public final FragmentActivity activity;
    public final ImageProcessor imageProcessor;

    /**
     * Starts null and holds the last captured photo.
     */
    public FileData result;

    public CameraCaptureTask(@NonNull ContextHolder contextHolder, @NonNull PaparazzoConfig config, @NonNull FragmentActivity activity, @NonNull ImageProcessor processor) {
        this.contextHolder = contextHolder;
        this.config = config;
        this.activity = activity;
        this.imageProcessor = processor;
    }

    @Override
    public Observable<FileData> react() {
        return Observable.<FileData>create(emitter -> {
            File file = imageProcessor.getOutputFile("camera", imageProcessor.buildFileName("IMG_", "jpg"));
            // getUriForFile needs a FileProvider registered under the package name plus
            // .file_provider that covers files/camera. The two grant flags let the camera app
            // write the photo through that URI.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".file_provider", file))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.onResult = resultCode -> {
                // The length check also rejects an OK result that left the file empty. Every
                // outcome still reaches onComplete below.
                if (resultCode == Activity.RESULT_OK && file.length() > 0) {
                    // Kept in the field as well, so the last photo stays available after the
                    // subscription ends.
                    result = new FileData(file);
                    emitter.onNext(result);
                }
                emitter.onComplete();
            };
            // commitNow runs the transaction at once and must be called on the main thread;
            // subscribeOn below puts the subscribe body there.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "camera_capture").commitNow();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Starts the camera app and hands its result code back. */
    public static class ResultFragment extends Fragment {
        public Intent intent;
        public IntConsumer onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without an intent nothing is launched and onResult is never called.
            if (intent != null)
                startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code is not checked. commitAllowingStateLoss lets the removal go through
            // even after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onResult != null)
                onResult.accept(resultCode);
        }
    }
}
