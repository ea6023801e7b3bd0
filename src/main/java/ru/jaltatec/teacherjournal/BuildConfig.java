package ru.jaltatec.teacherjournal;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.teacherJournal.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JournalRu";
  public static final int VERSION_CODE = 599;
  public static final String VERSION_NAME = "1.7.11";
  public static final String API_BASEURL = "https://api.school.example";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final boolean LOGIN_WITH_GU = true;
  public static final String API_SECRET = "YOUR_API_SECRET";
  public static final String YANDEX_METRICA_API_KEY = "YOUR_YANDEX_METRICA_API_KEY";
}
