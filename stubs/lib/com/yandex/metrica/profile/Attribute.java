// Stand-in for com.yandex.metrica.profile.Attribute of the AppMetrica analytics SDK (see
// com/yandex/metrica/YandexMetrica.java): the custom number and string attributes the app sets.
package com.yandex.metrica.profile;

public final class Attribute {

    private Attribute() {
    }

    public static NumberAttribute customNumber(String key) {
        return new NumberAttribute(key);
    }

    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }

    public static final class NumberAttribute {
        private final String key;

        NumberAttribute(String key) {
            this.key = key;
        }

        /**
         * withValue takes a long in this stub, while the AppMetrica SDK's
         * NumberAttribute.withValue takes a double.
         */
        public UserProfileUpdate withValue(long value) {
            return new UserProfileUpdate(key, value);
        }
    }

    public static final class StringAttribute {
        private final String key;

        StringAttribute(String key) {
            this.key = key;
        }

        public UserProfileUpdate withValue(String value) {
            return new UserProfileUpdate(key, value);
        }
    }
}
