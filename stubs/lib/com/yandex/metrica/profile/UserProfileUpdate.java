// Stand-in for com.yandex.metrica.profile.UserProfileUpdate of the AppMetrica analytics SDK (see
// com/yandex/metrica/YandexMetrica.java): one attribute's new value.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {

    final String key;
    final Object value;

    UserProfileUpdate(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
