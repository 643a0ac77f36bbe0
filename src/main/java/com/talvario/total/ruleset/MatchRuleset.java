package com.talvario.total.ruleset;

import ruleset.Ruleset;

/**
 * A ruleset played as a match between two sides.
 */
public class MatchRuleset extends Ruleset
{
	/** Read by MatchController.startNewFrame when a new frame is racked. */
	public boolean freeRerack;
}
