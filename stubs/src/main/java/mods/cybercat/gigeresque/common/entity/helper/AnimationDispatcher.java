// Stand-in for Gigeresque (not its code): plays an alien's animations by name, each once until
// another replaces it.
package mods.cybercat.gigeresque.common.entity.helper;

import java.util.Objects;

import net.minecraft.world.entity.Entity;
import standin.mods.AnimatedMob;

public class AnimationDispatcher {
    private final Entity animatedEntity;

    public AnimationDispatcher(AnimatedMob animatedEntity) {
        this.animatedEntity = animatedEntity;
    }

    private void play(String animation) {
        AnimatedMob mob = (AnimatedMob) this.animatedEntity;
        if (!Objects.equals(mob.getAnimation(), animation)) {
            mob.setAnimation(animation);
        }
    }

    public void sendIdle() {
        this.play("idle");
    }

    public void sendIdleLand() {
        this.play("idle_land");
    }

    public void sendIdleLand2() {
        this.play("idle_land_2");
    }

    public void sendIdleWater() {
        this.play("idle_water");
    }

    public void sendWalk() {
        this.play("walk");
    }

    public void sendRun() {
        this.play("run");
    }

    public void sendRunning() {
        this.play("running");
    }

    public void sendMoving() {
        this.play("moving");
    }

    public void sendWalkCarrying() {
        this.play("walk_carrying");
    }

    public void sendWalkHostile() {
        this.play("walk_hostile");
    }

    public void sendSwim() {
        this.play("swim");
    }

    public void sendRushSwim() {
        this.play("rush_swim");
    }

    public void sendCrawl() {
        this.play("crawl");
    }

    public void sendCrawlRush() {
        this.play("crawl_rush");
    }

    public void sendSlither() {
        this.play("slither");
    }

    public void sendRushSlither() {
        this.play("rush_slither");
    }

    public void sendExecutionCarry() {
        this.play("execution_carry");
    }

    public void sendAcidSpit() {
        this.play("acid_spit");
    }

    public void sendSpray() {
        this.play("spray");
    }

    public void sendCharge() {
        this.play("charge");
    }

    public void sendStunned() {
        this.play("stunned");
    }

    public void sendFacehuggerLunge() {
        this.play("facehugger_lunge");
    }

    public void sendImpregate() {
        this.play("impregate");
    }

    public void sendHiss() {
        this.play("hiss");
    }

    public void sendExecutionGrab() {
        this.play("execution_grab");
    }

    public void sendKidnap() {
        this.play("kidnap");
    }

    public void sendExecution() {
        this.play("execution");
    }

    public void sendUnkidnap() {
        this.play("unkidnap");
    }

    public void sendLunge() {
        this.play("lunge");
    }

    public void sendLeftClaw() {
        this.play("left_claw");
    }
}
