package gr.lorderex.it.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class (a representation) the annotated component works with only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Require {
	/**
	 * RUNTIME retention keeps this class readable by reflection while running.
	 */
	Class<?> value();
}
