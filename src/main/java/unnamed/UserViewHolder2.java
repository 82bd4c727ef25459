/*
 * Row holder for user list items; adds nothing to ProfileViewHolder.
 */
package unnamed;

import android.view.View;

public class UserViewHolder2 extends ProfileViewHolder {

    public UserViewHolder2(View itemView) {
        super(itemView);
    }
}
