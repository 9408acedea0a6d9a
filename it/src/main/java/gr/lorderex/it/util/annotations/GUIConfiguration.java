package gr.lorderex.it.util.annotations;

import gr.lorderex.it.ga.configuration.IGUIConfigurator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the Swing editor that configures an instance of the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GUIConfiguration {
	/**
	 * The configurator class. RUNTIME retention keeps it readable by reflection while running.
	 */
	Class<? extends IGUIConfigurator> value();
}
