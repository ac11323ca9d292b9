/*
 * Builds the picker's tasks for one request from a context holder and a config. The constructor
 * creates a single ImageProcessor, and only the camera task receives it, together with the config
 * and the holder's getActivity2. The permission task gets just the holder.
 */
package app.imagepicker.internal.engine;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;
import app.imagepicker.task.CameraCaptureTask;
import app.imagepicker.task.ImageProcessor;
import app.imagepicker.task.PermissionRequestTask;

/** Holds the picker's steps for one request: permissions, then the camera. */
public class PaparazzoEngine {
    public final ContextHolder contextHolder;
    public final PaparazzoConfig config;
    public final PermissionRequestTask permissionTask;
    public final CameraCaptureTask cameraTask;

    public PaparazzoEngine(ContextHolder contextHolder, PaparazzoConfig config) {
        this.contextHolder = contextHolder;
        this.config = config;
        ImageProcessor imageProcessor = new ImageProcessor(contextHolder, config);
        permissionTask = new PermissionRequestTask(contextHolder);
        cameraTask = new CameraCaptureTask(contextHolder, config, contextHolder.getActivity2(), imageProcessor);
    }
}
