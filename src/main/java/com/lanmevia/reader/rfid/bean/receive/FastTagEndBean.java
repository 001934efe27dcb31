package com.lanmevia.reader.rfid.bean.receive;

/**
 * Plain summary record, not a SuccessBean, so it carries no cmd; both counters are ints.
 */
public class FastTagEndBean {

    //Cumulative number of tag readouts
    private int totalRead;
    //Cumulative duration of single tag scan calls, unit ms
    private int commandDuration;

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public int getCommandDuration() {
        return commandDuration;
    }

    public void setCommandDuration(int commandDuration) {
        this.commandDuration = commandDuration;
    }
}
