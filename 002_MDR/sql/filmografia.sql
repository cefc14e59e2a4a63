-- Sample database read by SetupResource3 (jdbc:postgresql:filmografia, user utente) and served by
-- the JDBC resource agent with the film2.cfg it writes. film.regista is the director (regista.id).
CREATE TABLE regista (
  id      integer PRIMARY KEY,
  cognome varchar(40) NOT NULL,
  nome    varchar(40) NOT NULL
);
CREATE TABLE film (
  titolo  varchar(80) PRIMARY KEY,
  durata  integer,
  genere  varchar(40),
  regista integer REFERENCES regista(id)
);
CREATE TABLE attore (
  nome    varchar(40),
  cognome varchar(40),
  eta     integer,
  PRIMARY KEY (nome, cognome)
);
INSERT INTO regista VALUES (1, 'Fellini', 'Federico'), (2, 'Leone', 'Sergio'), (3, 'Tornatore', 'Giuseppe');
INSERT INTO film VALUES
  ('La dolce vita', 174, 'Drammatico', 1),
  ('Amarcord', 123, 'Commedia', 1),
  ('Il buono, il brutto, il cattivo', 161, 'Western', 2),
  ('Nuovo Cinema Paradiso', 155, 'Drammatico', 3);
INSERT INTO attore VALUES
  ('Marcello', 'Mastroianni', 72), ('Anita', 'Ekberg', 93), ('Clint', 'Eastwood', 94),
  ('Eli', 'Wallach', 98), ('Philippe', 'Noiret', 76);
