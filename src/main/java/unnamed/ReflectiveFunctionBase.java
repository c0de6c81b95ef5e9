package unnamed;

import java.util.Objects;

public abstract class ReflectiveFunctionBase extends FunctionReferenceBase implements ReadableProperty {
	public ReflectiveFunctionBase(Object receiver, Class owner, String name, String signature, int flags) {
		super(receiver, owner, name, signature, flags);
	}

	@Override
	public KCallable asKFunction() {
		Objects.requireNonNull(Reflection.factory);
		return this;
	}

	@Override
	public PropertyModel.Getter getGetter() {
		return ((ReadableProperty) getReference()).getGetter();
	}

	@Override
	public Object invoke(Object obj) {
		return ((ReflectionFunction) this).getGetter().get(obj);
	}
}
