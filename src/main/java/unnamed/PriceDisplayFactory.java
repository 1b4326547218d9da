/*
 * Gives static access to two libGDX pools, one that builds PriceDisplay and one that builds
 * BonusWidget, each with the MainGame passed to it. The static pool fields must be assigned before
 * obtainReward or obtainCount is called. Each of these casts the pool's untyped result back to the
 * widget type.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class PriceDisplayFactory {

    public static MainGame game;
    public static RewardPool rewardPool;
    public static CountPool countPool;

    public static final class RewardPool extends Pool {

        private MainGame game;

        public RewardPool(MainGame game) {
            this.game = game;
        }

        /**
         * The pool calls this only when it holds no free object to hand out.
         */
        @Override
        public final Object newObject() {
            return new PriceDisplay(game);
        }
    }

    public static final class CountPool extends Pool {

        private MainGame game;

        public CountPool(MainGame game) {
            this.game = game;
        }

        @Override
        public final Object newObject() {
            return new BonusWidget(game);
        }
    }

    public static PriceDisplay obtainReward() {
        return (PriceDisplay) rewardPool.obtain();
    }

    public static BonusWidget obtainCount() {
        return (BonusWidget) countPool.obtain();
    }
}
