/*
 * An IOException subtype with no added state, thrown and caught as its own type.
 */
package unnamed;

import java.io.IOException;

public class ChatIoException extends IOException {}
