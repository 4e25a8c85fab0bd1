// Stand-in for Gigeresque (not its code): an alien keeps the flags, growth and crawl state it is
// given; on the client its animation selector picks the animation for its state each tick and
// its dispatcher plays it.
package mods.cybercat.gigeresque.common.entity;

import mods.cybercat.gigeresque.common.entity.helper.AnimationDispatcher;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class AlienEntity extends AnimatedMob {
    private static final EntityDataAccessor<Boolean> IS_CRAWLING = new EntityDataAccessor<>();
    public final AnimationSelector animationSelector = new AnimationSelector();
    public final AnimationDispatcher animationDispatcher = new AnimationDispatcher(this);
    public final CrawlingManager crawlingManager = new CrawlingManager();
    private boolean hissing;
    private boolean executing;
    private boolean biting;
    private boolean wakingUp;
    private boolean fleeing;
    private float growth;

    public AlienEntity(EntityType<? extends AlienEntity> type, Level level) {
        super(type, level);
        this.getEntityData().set(IS_CRAWLING, false);
    }

    public void setIsHissing(boolean hissing) {
        this.hissing = hissing;
    }

    public void setIsExecuting(boolean executing) {
        this.executing = executing;
    }

    public void setIsBiting(boolean biting) {
        this.biting = biting;
    }

    public void setWakingUpStatus(boolean wakingUp) {
        this.wakingUp = wakingUp;
    }

    public void setFleeingStatus(boolean fleeing) {
        this.fleeing = fleeing;
    }

    public float getGrowth() {
        return this.growth;
    }

    public void setGrowth(float growth) {
        this.growth = growth;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            this.animationSelector.select(this);
        }
    }

    public class CrawlingManager {
        public boolean isCrawling() {
            return AlienEntity.this.getEntityData().get(IS_CRAWLING);
        }
    }

    public static class AnimationSelector {
        public void select(AlienEntity alien) {
            if (alien.crawlingManager.isCrawling()) {
                alien.animationDispatcher.sendCrawl();
            } else if (alien.isInWater()) {
                alien.animationDispatcher.sendSwim();
            } else if (alien.isAggressive()) {
                alien.animationDispatcher.sendWalkHostile();
            } else {
                alien.animationDispatcher.sendIdle();
            }
        }
    }
}
