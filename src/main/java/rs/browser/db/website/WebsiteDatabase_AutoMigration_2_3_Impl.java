package rs.browser.db.website;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 3 adds the tab and shortcut flags, with the defaults that WebsiteDatabase_Impl states.
 */
final class WebsiteDatabase_AutoMigration_2_3_Impl extends Migration {
  public WebsiteDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `websites_list` ADD COLUMN `hasTab` INTEGER NOT NULL DEFAULT 1");
    database.execSQL("ALTER TABLE `websites_list` ADD COLUMN `hasShortcut` INTEGER NOT NULL DEFAULT 1");
  }
}
