package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Empty topics mean every topic of the user.
 */
public class ReinitCommand extends Command {
    public List<String> topics = new ArrayList<String>();
}
