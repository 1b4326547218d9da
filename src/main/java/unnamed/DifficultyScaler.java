/*
 * Makes a harder copy of each enemy template in gameData.enemyTable and stores it under a new id,
 * along with hitbox rectangles built from its scaled hitbox values. Combat stats get fixed
 * multipliers chosen by id and by the boss, suicide, siege and nightmare flags, while size and
 * anchor points grow by 1.4. All copies are built before any is stored, so the key iteration ends
 * before the table gains entries. Running it again would also scale the copies it added, since
 * they then sit in the table.
 */
package unnamed;

import java.util.Iterator;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public final class DifficultyScaler
{
    public MainGame mainGame;

    public DifficultyScaler(MainGame mainGame)
    {
        this.mainGame = mainGame;
    }

    public final void scaleMonsterTemplates()
    {
        Array<EnemyData> scaledMonsterData = new Array<EnemyData>();
        Iterator<Integer> it = this.mainGame.gameData.enemyTable.keySet().iterator();
        while (it.hasNext())
        {
            Integer id = it.next();
            EnemyData baseMonster = this.mainGame.gameData.enemyTable.get(id);
            EnemyData newMonster = new EnemyData();

            // Positive ids move up by 100 and negative ids are negated: id 7 becomes 107, id -3
            // becomes 3.
            if (baseMonster.getId() > 0)
            {
                newMonster.setId(baseMonster.getId() + 100);
            }
            else
            {
                newMonster.setId(-baseMonster.getId());
            }
            newMonster.setAsset_id(baseMonster.getAsset_id());
            newMonster.setName(baseMonster.getName());
            newMonster.setBoss(baseMonster.isBoss());
            newMonster.setSuicide(baseMonster.isSuicide());
            newMonster.setSiege(baseMonster.isSiege());

            // Each damage rule multiplies the base damage, so a later match replaces an earlier
            // result rather than compounding: a boss of an unlisted id that is also suicide deals
            // 3x, not 1.5 x 3. Order: 2x default, 1.4x for id 14, per-id boss factors, 3x suicide,
            // 0.95x siege.
            newMonster.setDamage(baseMonster.getDamage() * 2.0F);
            if (baseMonster.getId() == 14)
            {
                newMonster.setDamage(baseMonster.getDamage() * 1.4F);
            }
            if (baseMonster.isBoss())
            {
                if (baseMonster.getId() == 50)
                {
                    newMonster.setDamage(baseMonster.getDamage() * 3.0F);
                }
                else if (baseMonster.getId() == 51)
                {
                    newMonster.setDamage(baseMonster.getDamage() * 1.0F);
                }
                else if (baseMonster.getId() == 53)
                {
                    newMonster.setDamage(baseMonster.getDamage() * 0.8F);
                }
                else if (baseMonster.getId() == 54)
                {
                    newMonster.setDamage(baseMonster.getDamage() * 1.75F);
                }
                else if (baseMonster.getId() == 58)
                {
                    newMonster.setDamage(baseMonster.getDamage() * 1.1F);
                }
                else
                {
                    newMonster.setDamage(baseMonster.getDamage() * 1.5F);
                }
            }
            if (baseMonster.isSuicide())
            {
                newMonster.setDamage(baseMonster.getDamage() * 3.0F);
            }
            if (baseMonster.isSiege())
            {
                newMonster.setDamage(baseMonster.getDamage() * 0.95F);
            }

            newMonster.setRange(baseMonster.getRange());
            newMonster.setRangeSpeed(baseMonster.getRangeSpeed());
            newMonster.setAttackRate(baseMonster.getAttackRate());
            newMonster.setRangeID(baseMonster.getRangeID());
            newMonster.setAttackID(baseMonster.getAttackID());

            newMonster.setMovement_speed(baseMonster.getMovement_speed() * 1.075F);
            // Bosses move at 1.3x the base speed instead of 1.075x; the flag is read from the
            // copy, which already holds the base value.
            if (newMonster.isBoss())
            {
                newMonster.setMovement_speed(baseMonster.getMovement_speed() * 1.3F);
            }

            // Hit points follow the same last-match-wins pattern over the base value: 6x default,
            // 5x for ids 9 and up, 4.5x for 15 and 16, 2.5x for 11, boss factors, then 4.5x for
            // suicide. Negative ids fall below 9 and keep 6x; base 100 at id 12 gives 500.
            newMonster.setHitpoints(baseMonster.getHitpoints() * 6.0F);
            if (baseMonster.getId() >= 9)
            {
                newMonster.setHitpoints(baseMonster.getHitpoints() * 5.0F);
            }
            if (baseMonster.getId() == 15 || baseMonster.getId() == 16)
            {
                newMonster.setHitpoints(baseMonster.getHitpoints() * 4.5F);
            }
            if (baseMonster.getId() == 11)
            {
                newMonster.setHitpoints(baseMonster.getHitpoints() * 2.5F);
            }
            if (baseMonster.isBoss())
            {
                if (baseMonster.getId() == 50)
                {
                    newMonster.setHitpoints(baseMonster.getHitpoints() * 5.0F);
                }
                else if (baseMonster.getId() == 53)
                {
                    newMonster.setHitpoints(baseMonster.getHitpoints() * 3.0F);
                }
                else if (baseMonster.getId() == 54)
                {
                    newMonster.setHitpoints(baseMonster.getHitpoints() * 2.0F);
                }
                else if (baseMonster.getId() == 58)
                {
                    newMonster.setHitpoints(baseMonster.getHitpoints() * 1.75F);
                }
                else
                {
                    newMonster.setHitpoints(baseMonster.getHitpoints() * 3.5F);
                }
            }
            if (baseMonster.isSuicide())
            {
                newMonster.setHitpoints(baseMonster.getHitpoints() * 4.5F);
            }

            // Shield uses 6x, 5x for ids 9 and up, 4.5x for 15 and 16, and 3x for siege, each
            // taken from the base shield, so a siege enemy ends at 3x whatever its id.
            newMonster.setShield(baseMonster.getShield() * 6.0F);
            if (baseMonster.getId() >= 9)
            {
                newMonster.setShield(baseMonster.getShield() * 5.0F);
            }
            if (baseMonster.getId() == 15 || baseMonster.getId() == 16)
            {
                newMonster.setShield(baseMonster.getShield() * 4.5F);
            }
            if (baseMonster.isSiege())
            {
                newMonster.setShield(baseMonster.getShield() * 3.0F);
            }

            newMonster.setDifficulty_factor(baseMonster.getDifficulty_factor());
            newMonster.setMin_level(baseMonster.getMin_level());
            newMonster.setMax_level(baseMonster.getMax_level());
            // Pushback drops to 40 percent of the base amount.
            newMonster.setPushback_amount(baseMonster.getPushback_amount() * 0.4F);
            newMonster.setStunned_time(baseMonster.getStunned_time());
            newMonster.setHp_scaling_factor(baseMonster.getHp_scaling_factor());
            // Id 50 gets a fixed scaling factor of 3.5 in place of the copied one.
            if (baseMonster.getId() == 50)
            {
                newMonster.setHp_scaling_factor(3.5F);
            }

            // The int cast truncates toward zero: a width of 33 gives 46.2 and is stored as 46.
            newMonster.setIngame_width((int)(baseMonster.getIngame_width() * 1.4F));
            newMonster.setIngame_height((int)(baseMonster.getIngame_height() * 1.4F));

            Array<Integer> scaledHitbox = new Array<Integer>();
            for (int hb : baseMonster.getHitbox())
            {
                // Each value is scaled and truncated on its own, so every coordinate may lose up
                // to one unit.
                scaledHitbox.add((int)(hb * 1.4F));
            }
            newMonster.setHitbox(scaledHitbox);

            newMonster.setTargetPointX((int)(baseMonster.getTargetPointX() * 1.4F));
            newMonster.setTargetPointY((int)(baseMonster.getTargetPointY() * 1.4F));
            newMonster.setWalkPointX((int)(baseMonster.getWalkPointX() * 1.4F));
            newMonster.setWalkPointY((int)(baseMonster.getWalkPointY() * 1.4F));
            newMonster.setHitbarPointX((int)(baseMonster.getHitbarPointX() * 1.4F));
            newMonster.setHitbarPointY((int)(baseMonster.getHitbarPointY() * 1.4F));
            newMonster.setAttackPointX((int)(baseMonster.getAttackPointX() * 1.4F));
            newMonster.setAttackPointY((int)(baseMonster.getAttackPointY() * 1.4F));
            newMonster.setRightPointX((int)(baseMonster.getRightPointX() * 1.4F));

            newMonster.setAnimations(null);
            newMonster.setNightmare(baseMonster.isNightmare());
            newMonster.setAttackFrame(baseMonster.getAttackFrame());

            // This runs after the hit point rules, so it multiplies the scaled value: base 100 at
            // id 20 gives 500, then 300 with the 0.6 factor; negative base ids use 0.8 instead.
            // The difficulty factor shrinks by the same factor.
            if (baseMonster.isNightmare())
            {
                if (baseMonster.getId() < 0)
                {
                    newMonster.setHitpoints(newMonster.getHitpoints() * 0.8F);
                    newMonster.setDifficulty_factor(newMonster.getDifficulty_factor() * 0.8F);
                }
                else
                {
                    newMonster.setHitpoints(newMonster.getHitpoints() * 0.6F);
                    newMonster.setDifficulty_factor(newMonster.getDifficulty_factor() * 0.6F);
                }
            }

            scaledMonsterData.add(newMonster);
        }

        for (EnemyData model : scaledMonsterData)
        {
            Array<Rectangle> models = new Array<Rectangle>();
            // The hitbox list is read four values at a time as x, y, width and height; integer
            // division drops any tail, so 10 values give 2 rectangles.
            int numModels = model.getHitbox().size / 4;
            for (int j = 0; j < numModels; j++)
            {
                Rectangle newHitbox = new Rectangle();
                newHitbox.set(
                        model.getHitbox().get(j*4 + 0).intValue(),
                        model.getHitbox().get(j*4 + 1).intValue(),
                        model.getHitbox().get(j*4 + 2).intValue(),
                        model.getHitbox().get(j*4 + 3).intValue()
                        );
                models.add(newHitbox);
            }
            // Rectangles are keyed by the new id, the same key the copy gets in enemyTable.
            this.mainGame.gameData.hitboxes.put(model.getId(), models);
        }

        for (EnemyData model : scaledMonsterData)
        {
            // A copy replaces any entry already stored under its id.
            this.mainGame.gameData.enemyTable.put(model.getId(), model);
        }
    }
}
