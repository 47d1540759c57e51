package com.calvolio.andr.server.connect;

/**
 * Tutor side of a friend's (P2p) order: the learner chose this tutor directly. The card, ringing,
 * accept (grab) and refuse (reject), the cancel message and the call that follows are the ones of
 * the manual order screen; the learner card comes in the "extra_learner_info" extra.
 */
public class ServerConnectFrdBActivity extends ServerConnectManualBActivity {
}
