/*
 * Binds PaparazzoBuilder's self type to itself, so a builder can be created for any context
 * holder.
 */
package app.imagepicker;

import androidx.annotation.NonNull;

public class ConcreteBuilder<T> extends PaparazzoBuilder<T, ConcreteBuilder<T>> {
    public ConcreteBuilder(@NonNull T contextHolder) {
        super(contextHolder);
    }
}
