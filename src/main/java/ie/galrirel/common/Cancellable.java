package ie.galrirel.common;

/**
 * Work that a DlgCancel can stop: its Cancel button calls cancel().
 */
public interface Cancellable
{
	void cancel();
}
