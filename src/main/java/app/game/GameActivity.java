/*
 * An empty GameHost subclass, so it inherits all behaviour from GameHost.
 */
package app.game;

import net.dalrezo.engine.core.GameHost;

public class GameActivity extends GameHost {
}
