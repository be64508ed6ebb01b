package app.session.types;

/**
 * On first use of this class, every type is built once, in the order listed.
 */
public abstract class SessionTypes {

    public static final SessionTypeT sessionTypeT;

    static {
        new SessionTypeK();
        new SessionTypeV();
        new SessionTypeW();
        new SessionTypeX();
        new SessionTypeY();
        new SessionTypeZ();
        new SessionTypeA0();
        new SessionTypeB0();
        new SessionTypeC0();
        new SessionTypeA();
        new SessionTypeB();
        new SessionTypeC();
        new SessionTypeD();
        new SessionTypeE();
        new SessionTypeF();
        new SessionTypeG();
        new SessionTypeH();
        new SessionTypeI();
        new SessionTypeJ();
        new SessionTypeL();
        new SessionTypeM();
        new SessionTypeN();
        new SessionTypeO();
        new SessionTypeP();
        new SessionTypeQ();
        new SessionTypeR();
        new SessionTypeS();
        // Only this instance is kept; the others matter only through their constructors.
        sessionTypeT = new SessionTypeT();
        new SessionTypeU();
    }
}
