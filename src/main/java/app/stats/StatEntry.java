/*
 * One tracked stat: its name, which StatStore builds save keys from, a display label and a primary
 * flag.
 */
package app.stats;

import app.text.KeyText;
import app.text.Strings;

import hud.Label;

public class StatEntry
{
	public StatEntry(String name,Strings.StringKey key,String entryKey,boolean primary)
	{
		this.name=name;
		this.label=new KeyText(key,entryKey);
		this.primary=primary;
	}
	
	public String name;
	public Label label;
	public boolean primary;
}
