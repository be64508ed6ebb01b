package app.constants;

public interface Uuids {
    Uuid guid = new Uuid("8a885d04-1ceb-11c9-9fe8-08002b104860");
}
