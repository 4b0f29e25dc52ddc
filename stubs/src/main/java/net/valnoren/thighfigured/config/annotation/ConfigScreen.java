// Stand-in for ThighFigured's @ConfigScreen annotation.
package net.valnoren.thighfigured.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigScreen {
    String modId();
    String accentColor();
}
