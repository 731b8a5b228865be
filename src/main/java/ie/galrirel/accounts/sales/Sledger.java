package ie.galrirel.accounts.sales;

/** A sales-ledger transaction: its type (2 invoice, 12 credit note) and document reference. */
public class Sledger
{
    private final short typ;
    private final int ref;

    public Sledger(short typ, int ref)
    {
        this.typ = typ;
        this.ref = ref;
    }

    public int getRef()
    {
        return ref;
    }

    public short getTyp()
    {
        return typ;
    }
}
