// Replacement for Cloth Config's ConfigEntry annotations, which tell the config screen how to show
// a field.
package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigEntry {
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BoundedDiscrete {
        long min();

        long max();
    }

    public static class Gui {
        @Retention(RetentionPolicy.RUNTIME)
        public @interface Tooltip {
        }

        @Retention(RetentionPolicy.RUNTIME)
        public @interface Excluded {
        }

        @Retention(RetentionPolicy.RUNTIME)
        public @interface EnumHandler {
            EnumDisplayOption option();

            enum EnumDisplayOption {
                /**
                 * Only BUTTON here; Cloth Config also offers DROPDOWN.
                 */
                BUTTON
            }
        }
    }
}
