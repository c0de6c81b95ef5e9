package unnamed;

import kotlin.jvm.internal.Lambda;

/** Base of the compiled lambda classes, over kotlin.jvm.internal.Lambda. */
public abstract class LambdaBase<R> extends Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
