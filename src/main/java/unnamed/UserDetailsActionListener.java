/*
 * User actions for a user-details screen. bind selects the user, and the other calls act on that
 * user.
 */
package unnamed;

public interface UserDetailsActionListener {
  void bind(String userId, String userName);

  void openProfile();

  void blockUser();

  void unblockUser();

  void removeFriend();

  void deleteMessages();

  void reportAbuse();

  void showOptionsMenu();

  void updateWrongGenderOption();

  void reportWrongGender();
}
