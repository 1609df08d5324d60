/*
 * Marks the key-hash store contract as the user-settings store type.
 */
package com.garnolor.usersettings;

public interface IUserSettings extends IKeyHashStore {
}
