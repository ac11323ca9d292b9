/*
 * Base of a self-typed builder. It creates a default config, wraps the caller's context holder,
 * and builds the engine from both, so engine and builder share one config object.
 */
package app.imagepicker;

import androidx.annotation.NonNull;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;
import app.imagepicker.internal.engine.PaparazzoEngine;

@SuppressWarnings("unchecked")
public abstract class PaparazzoBuilder<T, B extends PaparazzoBuilder<T, B>> {

    /**
     * An unchecked cast. It holds only while each subclass names itself as B, as ConcreteBuilder
     * does.
     */
    public final B self = (B) this;
    public final PaparazzoEngine engine;
    public final PaparazzoConfig config = new PaparazzoConfig();

    public PaparazzoBuilder(@NonNull T contextHolder) {
        config.cameraPath = null;
        config.title = null;

        ContextHolder ctx = new ContextHolder(contextHolder);
        engine = new PaparazzoEngine(ctx, config);
    }
}
