// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.model.SobotTransferAction
// (not served by Maven Central): one rule for handing a chat to an operator group, built by its Builder.
package com.sobot.chat.api.model;

public class SobotTransferAction {
    public String actionType;
    public String deciId;
    public String spillId;

    public static class Builder {
        private final SobotTransferAction action = new SobotTransferAction();

        public Builder conditionIntelligentudgement() {
            action.actionType = "to_group";
            return this;
        }

        public Builder overflow() {
            action.spillId = "4";
            return this;
        }

        public Builder designatedSkillId(String skillId) {
            action.deciId = skillId;
            return this;
        }

        public SobotTransferAction Build() {
            return action;
        }
    }
}
