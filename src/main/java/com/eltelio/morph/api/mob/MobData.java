package com.eltelio.morph.api.mob;

import com.eltelio.morph.api.mob.trait.Trait;

import java.util.ArrayList;

/**
 * One mob's morph definition, read from data/<namespace>/morph/mob/<name>.json.
 */
public class MobData {
    /**
     * The entity type id this data is for.
     */
    public String forEntity;
    /**
     * Traits and abilities, each read by its "type". Unknown types are left out.
     */
    public ArrayList<Trait<?>> traits;
    public SegmentedBody segmentedBody;

    /**
     * A body of segments that follow the player's path (see MorphBodyChain). Null fields take the
     * chain's defaults.
     */
    public static class SegmentedBody {
        public Integer count;
        public Double spacing;
        public Double minStep;
        public Double teleportDistance;
        /**
         * Entity id of the segments, and of the last one when set.
         */
        public String segmentEntity;
        public String tailEntity;
        /**
         * Optional methods on a segment entity, taking the owner's UUID and the segment index.
         */
        public String linkMethod;
        public String indexMethod;
        public Boolean renderInFirstPerson;
    }
}
